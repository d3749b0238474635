/*
 * Shows one material unit: the activity reads the subject, category, material id and sibling
 * outline list from the launching intent, has a MaterialUnitEntity load the unit, and then fills
 * either a single web page or a combined screen of embedded player, mask, paged content and tool
 * bar. Each load runs updateData, then updateMaterialUnitEntity, then the entity's completion
 * callback handleReadUnitDataComplete, and finally updateUI. Previous and next buttons, or
 * vertical swipes, move seq_selected through profile_list, save the new id as the last material
 * and reload. The static layout_type is shared by every instance and is toggled by switchLayout.
 */
package com.zalrezo.langpool.ui.common.material;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeViewByMulti;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitSnapshotView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 素材页面
 */
public class MaterialUnitActivityWithCheckDownload extends BaseActivity implements View.OnClickListener {
	public String subject_selected; // 科目
	public String moduleName_selected; // 模块细分项
	public String categoryID_selected; // 子栏目
	/**
	 * Must be non-null when a load starts, because updateMaterialUnitEntity calls contains on it;
	 * prev and next replace it with the id at the new index of profile_list.
	 */
	private String material_id; // 素材Id
	/**
	 * Static, so a layout picked with switchLayout stays in force for later instances of this
	 * activity in the same process; adapteToLayout, switchLayout and onConfigurationChanged all
	 * read it.
	 */
	private static String layout_type = "normal"; // 布局类型
	/**
	 * Sibling materials from the intent; seq_selected indexes into it, and with more than one
	 * entry the tool bar enables previous and next.
	 */
	private List<OutlineBean> profile_list; // 大纲
	private String teaching_url; // 教案地址
	private String web_url; // 网络地址
	private String material_title; // 标题
	/**
	 * Index into profile_list, 0 when the intent has no "seq"; prevHandle stops at 0 and
	 * nextHandle at size minus one.
	 */
	private int seq_selected; // 选中的 seq
	private int websitem_seq_selected;
	private MaterialUnitEntity material_unit_entity;
	/**
	 * Also marks first use: while it is null, triggerUpdateUI looks up the views and reads the
	 * intent.
	 */
	private RelativeLayout rl_top; // 顶部布局
	private RelativeLayout rl_below; // 中间布局
	private MaterialUnitPagesView material_unit_pages_view;
	private RelativeLayout rl_web_content_area; // 网页的内容区域
	private SPWebOneView web_content_view; // 网页（单个网页内容）
	/**
	 * Set from the loaded outline's stat; true switches updateUI to the single web page and sets
	 * the tool bar's third button to "disable".
	 */
	private boolean is_web_content = false; // 是否是网页内容
	private RelativeLayout rl_web_mask_view; // 网页遮罩层
	private SPWebMaskView web_mask_view; // 网页遮罩view
	private SPWebEmbeddedView web_embedded_view; // 内嵌浏览器view
	public boolean is_show_teaching = false; // 是否显示教案
	private RelativeLayout rl_tool_area; // 下方按钮条
	private ToolAreaViewByOdd tool_area_view; // 工具栏
	private List<OutlineBean> material_webs; // 移除 旧的保留
	private List<ParagraphBean> paragraph_list; // 移除 旧的保留
	private String book_search_text = ""; // 移除 旧的保留
	public List<ParagraphBean> paragraph_list_by_video;
	public List<ParagraphBean> paragraph_list_by_zimu; // 字幕
	public List<ParagraphBean> paragraph_list_by_web; // 移除 旧的保留
	public boolean is_show_teaching_video = false;
	/**
	 * Set from the outline's web URL after each load and replaced by clickVideoItem when a list
	 * item is picked.
	 */
	public String video_url; // 视频播放地址
	/**
	 * Last URL handed to the embedded view; when it matches video_url, the embedded view is not
	 * reloaded.
	 */
	public String video_url_last; // 上一次路径地址
	private String source_type = ""; // 来源类型
	/**
	 * Overwritten on every load by updateMaterialUnitEntity, so the intent's "as" extra holds only
	 * until the first load starts.
	 */
	private boolean is_audio_sample = false;
	private RelativeLayout rl_loading; // 加载布局
	private TextView tv_loading;
	private ProgressBar pb_loading;
	private RelativeLayout rl_download_database;
	public String web_content_url; // 网页内容url
	private OutlineBean material_outline; // 素材大纲
	private DownloadHomeViewByMulti download_database_view;
	/**
	 * Created lazily by updateSnapShotView the first time a snapshot callback fires; back handling
	 * passes it to MainActivity as it stands, possibly null.
	 */
	SPSnapshotView snapshot_view; // 快照view
	private ParagraphAreaView.onSnapshotListener snapshotlistener; // 快照监听器
	private MaterialUnitSnapshotView.onMyListener listener; // 监听器

	@Override
	public View initContentView() {
		return View.inflate(MyApplication.getContext(), R.layout.material_home_activity, null);
	}

	@Override
	public void updateActivityUI() {
		// 更新界面
		triggerUpdateUI();
	}

	/**
	 * Runs initUI and paramInit only on the first call, while rl_top is still null. Later calls
	 * reload with the current material_id, which prev or next may have changed, instead of
	 * re-reading the intent. Exceptions are only logged.
	 */
	private void triggerUpdateUI() {
		try {
			if (rl_top == null) {
				initUI();
				paramInit();
			}
			updateData();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	private void initUI() {
		// Guard so the views are looked up only once, even if this is called again.
		if (rl_top != null)
			return;
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_below = (RelativeLayout) findViewById(R.id.rl_below);
		material_unit_pages_view = (MaterialUnitPagesView) findViewById(R.id.material_unit_pages_view);
		rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
		web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);
		rl_web_content_area = (RelativeLayout) findViewById(R.id.rl_web_content_area);
		rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
		tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);
		rl_loading = (RelativeLayout) $(R.id.rl_loading);
		tv_loading = (TextView) $(R.id.tv_loading);
		pb_loading = (ProgressBar) $(R.id.pb_loading);
	}

	/**
	 * 更新UI
	 */
	public void updateUI() {
		// The loading overlay is hidden both before and after the views are filled, so it is gone
		// whichever branch runs.
		rl_loading.setVisibility(View.GONE);
		if (is_web_content) {
			// 是网络文件类型
			rl_web_content_area.setVisibility(View.VISIBLE);
			// 更新网页内容区域
			updateWebContentView();
		} else {
			// In the combined mode the embedded player is refreshed before the mask and the pages,
			// and the saved layout is applied after them.
			rl_web_content_area.setVisibility(View.GONE);
			updateWebEmbeddedView();
			updateWebMaskView();
			updateMaterialUnitPagesView();
			// 处理布局
			adapteToLayout();
		}
		// 更新工具栏
		updateToolAreaView();
		rl_loading.setVisibility(View.GONE);
	}

	/**
	 * 参数 初始化
	 */
	private void paramInit() {
		Intent intent = getIntent();
		// 从 intent 中获取 subject、material 等参数
		subject_selected = intent.getStringExtra("subject");
		moduleName_selected = intent.getStringExtra("module-name");
		categoryID_selected = intent.getStringExtra("category-id");
		material_id = intent.getStringExtra("material-id");
		// Unchecked cast of the serializable extra, which is null when absent; prev and next then
		// reload the same material_id without moving.
		profile_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
		seq_selected = intent.getIntExtra("seq", 0);
		material_title = intent.getStringExtra("title");
		web_url = intent.getStringExtra("weburl");
		teaching_url = intent.getStringExtra("teaching");

		// The key "teaching" is read both as a String above and as a boolean here; a Bundle
		// returns the default for whichever type was not stored, so either form can turn the flag
		// on.
		is_show_teaching = !TextUtils.isEmpty(teaching_url) || intent.getBooleanExtra("teaching", false);

		source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
		is_audio_sample = intent.getBooleanExtra("as", false); // 是否是示例音频
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		// The overlay and its progress bar are shown, and any earlier failure text is cleared,
		// before the load starts. The visible progress bar is what makes prevHandle and nextHandle
		// ignore input until the load ends.
		rl_loading.setVisibility(View.VISIBLE);
		pb_loading.setVisibility(View.VISIBLE);
		tv_loading.setText("");
		// 重置状态
		statInit();
		// 更新素材单元数据
		updateMaterialUnitEntity();
	}

	/**
	 * 检查数据库下载
	 */
	private void checkDownloadDataBase() {
		// Goes straight to updateUI when NetworkUpdateEntity reports that no check is due or no
		// files need downloading; otherwise the download panel is shown and updateUI waits for its
		// completion callback.
		if (!NetworkUpdateEntity.isNeedCheckDatabase(this)) {
			updateUI();
			return;
		}
		List<String> file_list = NetworkUpdateEntity.checkFileListOfDownloadDataBase();
		if (file_list == null || file_list.size() <= 0) {
			updateUI();
			return;
		}
		rl_download_database.setVisibility(View.VISIBLE);
		download_database_view.parent_activity = this;
		download_database_view.file_list = file_list;
		download_database_view.updateUI();
		download_database_view.setOnMyListener(new DownloadHomeViewByMulti.onMyListener() {
			@Override
			public void onDownloadComplete() {
				MaterialUnitActivityWithCheckDownload.this.updateUI();
			}
		});
		// The timestamp is saved only on the download path, right after the panel starts, not when
		// the download finishes.
		SettingEntity.saveSettingItem("common", "database", "timestamp", MyUtil.currentTimeStamp() + "");
	}

	/**
	 * updateMaterialUnitEntity itself starts a load; this method then hides the download panel,
	 * shows the loading overlay and asks the entity to load again.
	 */
	private void loadMaterialUnitData() {
		// 更新素材单元实体对象
		updateMaterialUnitEntity();
		rl_download_database.setVisibility(View.GONE);
		rl_loading.setVisibility(View.VISIBLE);
		// 加载素材单元数据
		material_unit_entity.loadMaterialUnitData();
	}

	/**
	 * 更新素材单元实体对象
	 */
	private void updateMaterialUnitEntity() {
		// The entity is created once and reused; each call refreshes its id, selection fields and
		// listener so the next callbacks use the current material.
		if (material_unit_entity == null)
			material_unit_entity = new MaterialUnitEntity();
		material_unit_entity.parent_activity = this;
		material_unit_entity.material_id = material_id;
		// The intent's audio-sample flag is replaced on every load: it becomes true only when
		// material_id contains one of these three fixed phrases, and false otherwise.
		if (material_id.contains("大家一起在菜园偷菜，偷得好开心") // 音频示例
				|| material_id.contains("初到一个神奇的学校，楼梯是会动的") // 音频示例
				|| material_id.contains("真不敢相信他和我提出分手，太心塞了")) { // 音频示例
			is_audio_sample = true;
		} else {
			is_audio_sample = false;
		}
		material_unit_entity.subject_selected = subject_selected;
		material_unit_entity.moduleName_selected = moduleName_selected;
		material_unit_entity.categoryID_selected = categoryID_selected;
		material_unit_entity.source_type = source_type;
		// The listener is replaced on each call, so only the latest registration receives
		// completion or failure.
		material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
			@Override
			public void onReadUnitDataComplete() {
				handleReadUnitDataComplete();
			}

			@Override
			public void onReadUnitDataFailure(Exception e) {
				// On either failure the progress bar is hidden and the failure text is shown on
				// the loading overlay.
				pb_loading.setVisibility(View.GONE);
				tv_loading.setText("未成功加载数据");
				LogUtil.printError(e.toString());
			}

			@Override
			public void onDownloadFailure() {
				tv_loading.setText("未成功加载数据");
				pb_loading.setVisibility(View.GONE);
			}
		});
		// Results arrive through the listener above, and the loading overlay stays up until one of
		// its methods fires.
		material_unit_entity.loadMaterialUnitData();
	}

	/**
	 * 处理 加载素材单元数据完成
	 */
	public void handleReadUnitDataComplete() {
		// Copies the entity's lists into this activity before any view reads them. Example: if the
		// outline's web URL is empty and the first video paragraph has "u1", the outline gets "u1"
		// and video_url becomes "u1"; a stat such as "web-page" would also make "u1" the
		// single-page URL.
		this.rl_loading.setVisibility(View.GONE);
		paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
		paragraph_list = material_unit_entity.paragraph_list;
		paragraph_list_by_zimu = material_unit_entity.paragraph_list_by_zimu;
		material_outline = material_unit_entity.material_outline;
		material_title = material_unit_entity.material_title;
		// A missing outline is replaced with an empty one so the getter calls below never see
		// null.
		if (material_outline == null)
			material_outline = new OutlineBean();
		if (SPStringUtil.isEmpty(SPStringUtil.checkNull(material_outline.getWeburl()))) {
			String first_web_url = analyzeFirstWebURL(paragraph_list_by_video);
			material_outline.setWeburl(first_web_url);
		}
		book_search_text = material_unit_entity.outline_search;
		// video_url is the outline's web URL after the fallback above, or an empty string.
		video_url = analyzeVideoURL(material_outline);
		if (material_outline == null)
			material_outline = new OutlineBean();
		// A stat containing "web" selects the single web page mode. Both branches call updateUI
		// here.
		if (SPStringUtil.checkNull(material_outline.getStat()).contains("web")) {
			// 是网页内容类型
			is_web_content = true;
			web_content_url = SPStringUtil.checkNull(material_outline.getWeburl());
			updateUI();
		} else {
			is_web_content = false;
			updateUI();
		}
	}

	/**
	 * 分析并获取 第一个网页地址
	 *
	 * @param paragraph_list
	 * @return
	 */
	public String analyzeFirstWebURL(List<ParagraphBean> paragraph_list) {
		// Returns the first paragraph's web URL, or an empty string for a null or empty list or a
		// null first item; later items are not searched even if the first has no URL.
		if (paragraph_list == null || paragraph_list.size() == 0)
			return "";
		ParagraphBean paragraph_bean = paragraph_list.get(0);
		if (paragraph_bean == null)
			return "";
		return SPStringUtil.checkNull(paragraph_bean.getWeburl());
	}

	/**
	 * 分析 视频地址
	 */
	public String analyzeVideoURL(OutlineBean material_outline) {
		// Returns the outline's web URL, never null; an empty string when there is no outline.
		if (material_outline == null)
			return "";
		return SPStringUtil.checkNull(material_outline.getWeburl());
	}

	/**
	 * 分析 视频地址 2个或者3个的分析
	 */
	public String analyzeVideoURLWithTwoOrThree(List<ParagraphBean> paragraph_list) {
		// Returns the web URL of the first non-null paragraph whose role fits
		// is_show_teaching_video: role "teaching" when it is true, any other role when it is
		// false. Example: roles "main" then "teaching" give the first URL when false and the
		// second when true. Each non-null item needs a non-null role. An empty string comes back
		// when nothing fits.
		if (paragraph_list == null)
			return "";
		String video_url = "";
		for (int i = 0; i < paragraph_list.size(); i++) {
			ParagraphBean paragraph_bean = paragraph_list.get(i);
			if (paragraph_bean == null)
				continue;
			String role = paragraph_bean.getRole();
			String weburl = paragraph_bean.getWeburl();
			boolean is_selected = false;
			if (role.equals("teaching")) {
				is_selected = is_show_teaching_video;
			} else {
				is_selected = !is_show_teaching_video;
			}
			if (is_selected) {
				return weburl;
			}
		}
		return video_url;
	}

	public void updateWebEmbeddedView() {
		// Looked up on first use and kept.
		if (web_embedded_view == null) {
			web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);
		}
		// Reloads only when the URL differs from the last one loaded. On the first call
		// video_url_last is null, so the view is always set up; picking the same video again does
		// not call updateUI on it.
		if (!SPStringUtil.isEmpty(video_url_last) && video_url_last.equals(video_url)) {
			// 地址一样，不更新
		} else {
			// 地址不一样，更新地址
			web_embedded_view.parent_activity = this;
			web_embedded_view.web_url = video_url;
			video_url_last = video_url;
			web_embedded_view.is_show_refresh = false;
			web_embedded_view.is_show_prev = false;
			// Swipe up loads the next material and swipe down the previous one, through the same
			// guarded handlers as the tool bar; horizontal swipes do nothing.
			web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
				@Override
				public void onSlideUpwards() {
					// 上滑
					nextHandle();
				}

				@Override
				public void onSlideDownwards() {
					// 下滑
					prevHandle();
				}

				@Override
				public void onSlideToLeft() {

				}

				@Override
				public void onSlideToRight() {

				}
			});
			web_embedded_view.updateUI();
		}
		// Made visible on both branches, including when no reload happened.
		web_embedded_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新 网页遮罩层view
	 */
	private void updateWebMaskView() {
		// The mask shows the loaded outline. Its detail click makes the mask invisible, which
		// keeps its space in the layout, and then toggles the layout.
		web_mask_view.parent_activity = this;
		web_mask_view.item_bean = material_outline;
		web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
			@Override
			public void onClickDetail() {
				rl_web_mask_view.setVisibility(View.INVISIBLE);
				switchLayout();
			}
		});
		web_mask_view.updateUI();
	}



	private void updateMaterialUnitPagesView() {
		// Pushes the whole loaded state into the pages view before calling its updateUI, so every
		// field is set before the view redraws.
		material_unit_pages_view.parent_activity = this;
		material_unit_pages_view.material_id = material_id;
		material_unit_pages_view.material_title = material_title;
		material_unit_pages_view.material_outline = material_outline;
		material_unit_pages_view.paragraph_list_by_video = paragraph_list_by_video;
		material_unit_pages_view.paragraph_list = paragraph_list;
		material_unit_pages_view.paragraph_list_by_zimu = paragraph_list_by_zimu;
		material_unit_pages_view.book_search_text = book_search_text;
		material_unit_pages_view.video_url_selected = video_url;
		material_unit_pages_view.subject_selected = subject_selected;
		material_unit_pages_view.moduleName_selected = moduleName_selected;
		material_unit_pages_view.categoryID_selected = categoryID_selected;
		material_unit_pages_view.source_type = source_type;
		material_unit_pages_view.is_audio_sample = is_audio_sample;
		// Each snapshot callback first creates snapshot_view through updateSnapShotView if needed,
		// then opens the matching panel; callbacks with empty bodies ignore the event.
		material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
			@Override
			public void onClickOpenExpressionExampleSnapshot(int paragraph_seq) {

			}

			@Override
			public void onClickOpenSectionSnapshot(String title) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showSectionSnapshotView(title);
			}

			@Override
			public void onClickHide() {

			}

			@Override
			public void onClickOpenCCToEESearchView(String text, String translate_text, String target_language) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showCCToEESearchView(text, translate_text, target_language);
			}

			@Override
			public void onClickOpenGoogleTranslate(String sentence) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showGoogleTransView(sentence);
			}

			@Override
			public void onClickOpenBookSearchSnapshot(String sentence, String section) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showBookSearchSnapshotView(sentence, section);
			}

			@Override
			public void onClickOpenOralSnapshot(String oral_sentence) {

			}

			@Override
			public void onClickOpenWeb(String material_id, String material_title, String weburl) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showWebSnapshotView(material_id, material_title, weburl);
			}

			@Override
			public void onShowHintHomeView(String not_member_text, String expression, String explanation, String sentence) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showHintHomeView(not_member_text, expression, explanation, sentence);
			}

			@Override
			public void onAlertMemoryNotEnough() {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showAlertMemoryNotEnoughView();
			}

			@Override
			public void onClickOralSentenceIndexSnapshot(String translate_sentence, String sentence_index) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showOralSentenceIndexView(translate_sentence, sentence_index);
			}

			@Override
			public void onClickOpenBookIndexSnapshot(String sentence, String sentence_index) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showBookIndexSnapshotView(sentence, sentence_index);
			}

			@Override
			public void onClickWordInExample(String word) {
				if (snapshot_view == null)
					updateSnapShotView();
				snapshot_view.showExpressionSnapshotView(word);
			}
		});
		// Picking an item in the video list switches the embedded player to that item's URL.
		material_unit_pages_view.setOnVideoListListener(new SPVideoListView.onMyListener() {
			@Override
			public void onClickItem(int position) {
				clickVideoItem(position);
			}

			@Override
			public void onNotMember() {

			}
		});
		material_unit_pages_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
			@Override
			public void onClickSwitchUIMode() {

			}
		});
		material_unit_pages_view.updateUI();
	}

	private boolean isSelectedWebsItem(int position) {
		// True only when the index is in range, the item is non-null and its web URL equals the
		// current video_url.
		if (paragraph_list_by_video == null || position < 0 || position >= paragraph_list_by_video.size())
			return false;
		ParagraphBean item = paragraph_list_by_video.get(position);
		if (item == null)
			return false;
		if (SPStringUtil.checkNull(item.getWeburl()).equals(video_url)) {
			// 是选中的
			return true;
		}
		return false;
	}

	private void clickVideoItem(int position) {
		// Out-of-range positions, null items and items without a URL change nothing.
		if (paragraph_list_by_video == null || position < 0 || position >= paragraph_list_by_video.size())
			return;
		ParagraphBean item = paragraph_list_by_video.get(position);
		if (item == null)
			return;
		String video_url = SPStringUtil.checkNull(item.getWeburl());
		if (SPStringUtil.isEmpty(video_url)) {
			// 地址为空
			return;
		}
		// 设置视频地址
		this.video_url = video_url;

		// 更新网页内嵌  view
		updateWebEmbeddedView();
	}

	/**
	 * 更新网页内容view
	 */
	public void updateWebContentView() {
		if (web_content_view == null)
			web_content_view = (SPWebOneView) findViewById(R.id.web_content_view);
		// Raised above its sibling views; unlike the embedded player, this view shows its refresh
		// and previous controls.
		web_content_view.bringToFront();
		web_content_view.parent_activity = this;
		web_content_view.web_url = web_content_url;
		web_content_view.is_show_refresh = true;
		web_content_view.is_show_prev = true;
		web_content_view.settingOfBackgroundColor(0);
		web_content_view.updateUI();
	}

	/**
	 * 更新工具栏 view
	 */
	public void updateToolAreaView() {
		// With more than one sibling in profile_list, the second to fourth flags are set, matching
		// the previous, layout and next handlers below; otherwise only the third is set.
		if (profile_list != null && profile_list.size() > 1) {
			tool_area_view.settingOfVisibility(false, true, true, true, false);
		} else {
			tool_area_view.settingOfVisibility(false, false, true, false, false);
		}
		// The listener is reassigned on every call; the first and fifth actions both finish the
		// activity.
		tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
			@Override
			public void clickFirst() {
				// 关闭
				finish();
			}

			@Override
			public void clickSecond() {
				// 上一条
				prevHandle();
			}

			@Override
			public void clickThird() {
				// 切换布局
				switchLayout();
			}

			@Override
			public void clickForth() {
				// 下一条
				nextHandle();
			}

			@Override
			public void clickFifth() {
				// 返回
				finish();
			}
		});

		if (is_web_content) {
			tool_area_view.settingOfThirdType("disable");
		} else {
			tool_area_view.settingOfThirdType("zoom-video");
		}
		tool_area_view.updateUI(this);
	}

	/**
	 * 布局适配
	 */
	public void adapteToLayout() {
		SPViewUtil.adapteToLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
	}

	/**
	 * 切换布局
	 */
	public void switchLayout() {
		// Stores the returned layout in the static field, so the choice carries into later updates
		// and later instances.
		layout_type = SPViewUtil.switchLayout(layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view);
	}

	/**
	 * 更新 快照view
	 */
	public void updateSnapShotView() {
		// Looks up the view only once; parent_activity and updateUI are applied on every call.
		if (snapshot_view == null)
			snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
		snapshot_view.parent_activity = this;
		snapshot_view.updateUI();
	}

	/**
	 * 状态 初始化：清空段落数据并暂停各 view
	 */
	private void statInit() {
		// material_unit_entity and the outline are kept; only the paragraph lists are cleared and
		// the three content views paused before a reload.
		paragraph_list_by_video = null;
		paragraph_list_by_zimu = null;
		paragraph_list_by_web = null;
		paragraph_list = null;
		if (material_unit_pages_view != null) {
			material_unit_pages_view.onPause();
		}
		if (web_embedded_view != null) {
			web_embedded_view.onPause();
		}
		if (web_content_view != null) {
			web_content_view.onPause();
		}
	}

	/**
	 * 上一个 处理
	 */
	private void prevHandle() {
		// Ignored while a unit is still loading, so two reads never fill the unit fields at once.
		if (pb_loading.isShown()) return;
		try {
			// Without profile_list the index is left alone and the current material_id is
			// reloaded. At index 0 a toast ends the call without reloading. Otherwise the new
			// index comes from MyUtil.prevSeq, and that entry's id becomes material_id.
			int seq = 0;
			if (profile_list != null) {
				if (seq_selected == 0) {
					ToastUtil.show("\n已经是第一个了\n");
					return;
				}
				seq = MyUtil.prevSeq(seq_selected, profile_list.size());
				material_id = profile_list.get(seq).getId();
				seq_selected = seq;
			}
			switchHandle();
		} catch (Exception e) {
			// Exceptions, such as a null entry in profile_list, are only logged.
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * 下一个 处理
	 */
	private void nextHandle() {
		// Same loading guard as prevHandle. After a successful load the overlay is hidden, and
		// after a failure the progress bar itself is hidden, so isShown turns false either way.
		if (pb_loading.isShown()) return;
		try {
			int seq = 0;
			if (profile_list != null) {
				// The last index is size minus one, and there a toast ends the call. Example: with
				// five siblings and seq_selected 4, nothing reloads.
				if (seq_selected == profile_list.size() - 1) {
					ToastUtil.show("\n已经是最后一个了\n");
					return;
				}
				seq = MyUtil.nextSeq(seq_selected, profile_list.size());
				material_id = profile_list.get(seq).getId();
				seq_selected = seq;
			}
			switchHandle();
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * 切换 处理
	 */
	private void switchHandle() {
		// An empty id shows a toast and leaves the current material on screen.
		if (TextUtils.isEmpty(material_id)) {
			ToastUtil.show("\n未切换成功\n");
			return;
		}
		// Clears per-material fields so nothing from the previous unit carries into the new load.
		// It then records material_id as the last material under the key SettingEntity builds from
		// subject, module and category.
		web_url = null;
		teaching_url = null;
		material_outline = null;
		material_webs = null;
		paragraph_list = null;
		material_title = "";
		SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), material_id);
		updateData();
		// 弹出提示
		showToast();
	}

	/**
	 * 弹出提示
	 */
	private void showToast() {
		// A toast appears only at index 0; at any other index the call shows nothing.
		int size = 0;
		if (profile_list != null)
			size = profile_list.size();
		int seq = seq_selected;
		if (seq_selected == 0) {
			ToastUtil.show("\n到第一个了\n");
		}
	}

	/**
	 * 加载序列号 字符串
	 * 
	 * @return
	 */
	private String loadSeqString() {
		// Returns the one-based position over the total. Example: five siblings and seq_selected 2
		// give "3/5"; without profile_list the result is "0/0".
		int seq_total = 0;
		int seq = 0;
		if (profile_list == null) {
			// 为空
		} else {
			seq_total = profile_list.size();
			seq = seq_selected + 1;
		}
		return seq + "/" + seq_total;
	}

	/**
	 * 返回键处理
	 * 
	 * @return
	 */
	private boolean clickBack() {
		// Returns true when MainActivity.handleWhenBackKeydown did not consume the back press for
		// snapshot_view, meaning the caller may finish.
		boolean is_handle = false;
		is_handle = MainActivity.handleWhenBackKeydown(snapshot_view);
		return !is_handle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key that the snapshot handling consumes returns true here and skips the default
		// back behaviour; any other key goes to the superclass.
		boolean is_handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			is_handle = MainActivity.handleWhenBackKeydown(snapshot_view);
		}
		if (is_handle) {
			return is_handle;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		try {
			// rl_close always finishes, rl_finish finishes only when clickBack allows it, rl_title
			// is swallowed, and other ids have no effect.
			int id = v.getId();
			if (id == R.id.rl_close) {
				finish();
				return;
			} else if (id == R.id.rl_finish) {
				// 返回键处理
				if (clickBack())
					finish();
				return;
			} else if (id == R.id.rl_title) {
				return;
			}
		} catch (Exception e) {
			LogUtil.printError("onClick error", e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The current static layout_type is passed so the orientation adapter starts from the
		// layout last chosen.
		super.onConfigurationChanged(newConfig);
		try {
			// 屏幕方向改变时，适配布局
			SPViewUtil.orientationChangedAdapter(newConfig.orientation, layout_type, rl_top, rl_below, rl_tool_area, rl_web_mask_view, this);
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	public void stopWebView() {
		// Only the embedded player is stopped; the single web page view is not touched.
		if (web_embedded_view != null) {
			web_embedded_view.stopWebView();
		}
	}

	@Override
	public void onPause() {
		// Stopping the embedded web view on pause depends on a setting, while the pages view is
		// always paused. super.onPause runs after the try block, so it is reached even when this
		// work throws.
		try {
			if (SettingEntity.isNeedStopWebViewWhenPause())
				stopWebView();
			if (material_unit_pages_view != null) {
				material_unit_pages_view.onPause();
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		super.onPause();
	}



	@Override
	public void onResume() {
		// Resumes only the pages view; the embedded view is not restarted here.
		try {
			if (material_unit_pages_view != null) {
				material_unit_pages_view.onResume();
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unlike onPause, the embedded web view is stopped without checking any setting, before
		// the pages view is destroyed.
		try {
			stopWebView();
			if (material_unit_pages_view != null) {
				material_unit_pages_view.onDestroy();
			}
		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
		super.onDestroy();
	}

	private void configurationChangedAdapter(int orientation) {

	}

	@Override
	public void initData() {

	}

}
