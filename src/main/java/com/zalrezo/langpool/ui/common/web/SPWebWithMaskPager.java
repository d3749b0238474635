/*
 * Shows one web video from a list inside an embedded web view, with a mask overlay that carries
 * its title and description. updatePagerUI binds the layout once, then runs analyzeWebURL and
 * analyzeMaskOutline on a worker thread and pushes the results into SPWebEmbeddedView and
 * SPWebMaskView on the UI thread. paragraph_list_by_video and seq_selected are the shared state.
 * Slide gestures and switch clicks move seq_selected and rerun the whole update. For full screen,
 * the embedded view is handed to another activity through a static field, and screenRestore
 * re-attaches it on resume while is_open_web tracks the handover.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers set the public fields (parent_activity, paragraph_list_by_video, seq_selected, the mask
 * and material texts) before updatePagerUI, because the update pass reads them directly.
 */
public class SPWebWithMaskPager extends BasePager {

	/**
	 * When this is null, triggerUpdateData skips data analysis and only refreshes the views from
	 * the current fields.
	 */
	public Activity parent_activity;
	//
	public String web_url;
	/**
	 * analyzeMaskOutline joins these three as prefix + desc + suffix, and only when mask_desc is
	 * non-empty.
	 */
	private String mask_desc;
	private String mask_desc_prefix;
	private String mask_desc_suffix;
	//
	public String mask_title;
	/**
	 * Created on first use and reused across updates; it is handed to the mask view as its
	 * item_bean.
	 */
	private OutlineBean mask_outline;
	public String mask_caption;
	public String mask_seq;
	public List<OutlineBean> material_webs;
	public List<ParagraphBean> paragraph_list;
	//
	public List<ParagraphBean> paragraph_list_by_video;
	/**
	 * Index into paragraph_list_by_video; prevHandle and nextHandle change it, and analyzeWebURL
	 * resets bad values to 0.
	 */
	public int seq_selected;
	//
	public String section_key;
	public String expression_key;
	public Map<String, String> expression_map;
	//
	public String video_module;
	//
	public boolean is_exist_webswitch= true;
	public String range_caption;

	public boolean is_need_web_mask = false;

	// 
	public String material_id;
	/**
	 * Used together with web_url to choose between the vertical and landscape full-screen
	 * activities.
	 */
	public String material_stat = "";
	public String material_title;
	public String material_seq_hint;

	private AudioManageNewEntity audio_once_entity;

	/**
	 * Built lazily by updateWebEmbeddedView; handleWhenOpenNewActivity sets it to null so that a
	 * fresh one is built on the next update.
	 */
	private SPWebEmbeddedView web_embedded_view;
	private SPWebMaskView web_mask_view;

	private RelativeLayout rl_container;
	private RelativeLayout rl_container_landscape_test;
	private RelativeLayout rl_web_mask_view;

	private onMyListener listener;

	public SPWebWithMaskPager(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView() {
		// The layout must contain the ids that initUI looks up with $().
		View view = View.inflate(MyApplication.getContext(), R.layout.web_with_mask_pager, null);
		return view;
	}

	@Override
	public void initData() {
		try {
			// rl_container doubles as the "views already bound" marker, so initUI runs at most
			// once per pager.
			if (rl_container == null) {
				initUI();
			}
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	@Override
	public void updateUI(PagerParamBean pager_param_bean, boolean is_have_gotds) {
	}

	@Override
	public void updatePagerUI() {
		try {
			if (rl_container == null) {
				initUI();
			}
			// Even when the views are already bound, every call re-analyses the data and refreshes
			// both views.
			triggerUpdateData();
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	private void updateUIWithouUpdateData() {
		try {
			updateWebEmbeddedView();
			updateWebMaskView();
		} catch (Exception ex) {
			LogUtil.printError(ex.toString());
		}
	}

	public void initUI() {
		if (rl_container != null) {
			return;
		}

		rl_container_landscape_test = (RelativeLayout) $(R.id.rl_container_landscape_test);

		rl_container = (RelativeLayout) $(R.id.rl_web_video_view);
		rl_web_mask_view = (RelativeLayout) $(R.id.rl_web_mask_view);

		web_mask_view = (SPWebMaskView) $(R.id.web_mask_view);
	}

	// Loads the data on a worker thread, then refreshes the views on the UI thread
	private void triggerUpdateData() {

		// Without an activity there is no way to post back to the UI thread, so the views are
		// refreshed synchronously with the data they already have.
		if (parent_activity == null) {
			updateUIWithouUpdateData();
			return;
		}

		// The UI refresh is posted even if threadUpdateData throws, so the views still reflect
		// whatever the fields hold at that point.
		new Thread() {

			@Override
			public void run() {

				try {
					threadUpdateData();
				} catch (Exception ex) {
					LogUtil.printError(ex);
				}

				parent_activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// 更新ui界面
						updateUIWithouUpdateData();
					}
				});

			}
		}.start();
	}

	private void threadUpdateData() {
		analyzeWebURL();
		analyzeMaskOutline();
	}

	/**
	 * Clears the list in place rather than replacing it, then fills it with the paragraphs of the
	 * current section_key; if that yields nothing it falls back to a random pick that depends on
	 * seq_selected.
	 */
	private void loadVideoList() {

		if (paragraph_list_by_video == null) {
			paragraph_list_by_video = new ArrayList<ParagraphBean>();
		} else {
			paragraph_list_by_video.clear();
		}

		// Normalised first so the query is never built from a null key.
		section_key = SPStringUtil.checkNull(section_key);
		List<ParagraphBean> paragraph_list_temp = VideoEntity.analyzeVideoParagraphList("chinese-english", "oralvideo", "section=" + section_key);
		Map<String, String> video_opacity_map = new HashMap<String, String>();
		if (paragraph_list_temp != null && paragraph_list_temp.size() > 0) {
			SectionHomeActivity.copyVideoParagraphList(paragraph_list_by_video, paragraph_list_temp, "", "", video_opacity_map);
		}

		// init default

		if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {

			paragraph_list_by_video = VideoEntity.analyzeWebVideoByRandom(paragraph_list_by_video, "oralvideo", seq_selected);
		}

	}

	/**
	 * Picks the selected entry and derives web_url and the description parts from it, falling back
	 * to analyzeDefaultVideo for an empty list, an invalid index or an empty URL. Example: with 3
	 * videos and seq_selected 1, the prefix carries the 1-based number 2 and the suffix carries
	 * the total 3.
	 */
	public void analyzeWebURL() {

		if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {
			// init default
			analyzeDefaultVideo();
			return;
		}

		// Negative values and values above the size go back to the first video; anything else that
		// isValidListAndSeq rejects takes the default path.
		if (seq_selected < 0 || seq_selected > paragraph_list_by_video.size()) {
			seq_selected = 0;
		}

		if (MyUtil.isValidListAndSeq(paragraph_list_by_video, seq_selected) == false) {
			analyzeDefaultVideo();
			return;
		}

		ParagraphBean paragraph_bean = paragraph_list_by_video.get(seq_selected);

		// A null entry is replaced by a blank bean, whose empty URL then leads to the default
		// video.
		if (paragraph_bean == null) {
			paragraph_bean = new ParagraphBean();
		}
		String web_url_temp = SPStringUtil.checkNull(paragraph_bean.getWeburl());

		if (SPStringUtil.isEmpty(web_url_temp)) {
			analyzeDefaultVideo();
			return;
		}

		// An empty caption means the outline has not been merged into this bean yet.
		// analyzeVideoBase writes it into the list element itself, so later visits skip the load
		// unless the outline caption was also empty.
		boolean is_no_outline_before = SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraph_bean.getCaption()));
		if (is_no_outline_before) {
			analyzeVideoBase(paragraph_bean, web_url_temp);
		}

		// update
		web_url = web_url_temp;
		mask_desc = SPStringUtil.checkNull(paragraph_bean.getCaption());
		// for text
		if (paragraph_list_by_video == null || paragraph_list_by_video.size() <= 1) {
			mask_desc_prefix = "视频："; 
			mask_desc_suffix = "";
		} else {
			int total_by_video = paragraph_list_by_video.size();
			mask_desc_prefix = "视频" + (seq_selected + 1) + "："; 
			mask_desc_suffix = " // 共" + total_by_video + "个视频";
		}
	}

	/**
	 * Loads the outline for the current subject, video_module and URL, and copies its caption,
	 * desc, stat and by into the bean. Words from the outline's word list that are keys of
	 * expression_map and not already in the caption are appended after " // ", joined with "、".
	 * Example: caption "Greetings", words hello and bye, both in the map, gives "Greetings //
	 * hello、bye".
	 */
	public void analyzeVideoBase(ParagraphBean paragraph_bean, String web_url_temp) {

		if (paragraph_bean == null || SPStringUtil.isEmpty(web_url_temp)) {
			return;
		}

		OutlineBean outline_bean = VideoEntity.loadVideoOutline(SettingEntity.loadSubject(), video_module, web_url_temp);
		//
		if (outline_bean == null) {
			outline_bean = new OutlineBean();
		}
		String outline_caption = SPStringUtil.checkNull(outline_bean.getCaption());
		String outline_desc = SPStringUtil.checkNull(outline_bean.getDesc());
		String outline_stat = SPStringUtil.checkNull(outline_bean.getStat());
		String outline_by = SPStringUtil.checkNull(outline_bean.getBy());
		String outline_wordlist = SPStringUtil.checkNull(outline_bean.getWordlist());
		String wordlist_func = "";
		// wordlist
		if (expression_map != null && outline_wordlist != null) {
			List<String> wordlist = SPStringUtil.stringToListWithFormat(outline_wordlist);
			if(wordlist == null){
				wordlist = new ArrayList<String>();
			}
			for (int w = 0; w < wordlist.size(); w++) {
				String word_temp = wordlist.get(w);
				if (SPStringUtil.isEmpty(word_temp)) {
					continue;
				}
				if (expression_map.get(word_temp) != null && !outline_caption.contains(word_temp)) {
					if (SPStringUtil.isEmpty(wordlist_func)) {
						wordlist_func = word_temp;
					} else {
						wordlist_func += "、" + word_temp;
					}
				}
			}
		}
		// Nothing is appended when no word matched, so the caption stays unchanged.
		if (SPStringUtil.isEmpty(wordlist_func) == false) {
			outline_caption += " // " + wordlist_func;
		}
		paragraph_bean.setCaption(SPStringUtil.checkNull(outline_caption));
		paragraph_bean.setDesc(SPStringUtil.checkNull(outline_desc));
		paragraph_bean.setStat(SPStringUtil.checkNull(outline_stat));
		paragraph_bean.setBy(SPStringUtil.checkNull(outline_by));

	}

	/**
	 * Clears web_url, which hides the screen-transfer button. The title falls back to
	 * material_title only when mask_title is empty, but a non-empty material_seq_hint always
	 * replaces it with the material title and hint on two lines.
	 */
	private void analyzeDefaultVideo() {

		web_url = "";
		if (SPStringUtil.isEmpty(mask_title) && SPStringUtil.isEmpty(material_title) == false) {
			mask_title = material_title;
		}
		if (SPStringUtil.isEmpty(material_seq_hint) == false) {
			mask_title = SPStringUtil.checkNull(material_title) + "\n" + SPStringUtil.checkNull(material_seq_hint);
		}
		mask_desc_prefix = "视频：";
		mask_desc = "";
		mask_desc_suffix = " // 暂无相关的特色视频，将不定期更新";
	}

	/**
	 * Normalises the mask fields to non-null and copies them into mask_outline. The prefix and
	 * suffix appear only alongside a non-empty mask_desc, so an empty caption gives an empty
	 * description.
	 */
	private void analyzeMaskOutline() {

		if (mask_outline == null) {
			mask_outline = new OutlineBean();
		}

		mask_seq = SPStringUtil.checkNull(mask_seq);
		mask_title = SPStringUtil.checkNull(mask_title);
		mask_caption = SPStringUtil.checkNull(mask_caption);
		mask_outline.setTitle(mask_title);
		mask_outline.setSeq(mask_seq);
		mask_outline.setCaption(mask_caption);
		if (SPStringUtil.isEmpty(mask_desc)) {
			mask_outline.setDesc(SPStringUtil.checkNull(""));
		} else {
			mask_outline.setDesc(mask_desc_prefix + mask_desc + mask_desc_suffix);
		}
	}

	/**
	 * Pushes the URL and the button flags into the embedded view. Every button except switch,
	 * screen transfer and control text is hidden; screen transfer needs a URL, and control text
	 * needs a description.
	 */
	public void updateWebEmbeddedView() {
		if (web_embedded_view == null) {
			initWebEmbeddedView();
			if (web_embedded_view == null) {
				return;
			}
		}
		web_embedded_view.web_url = web_url;
		if (is_exist_webswitch == true) {
			if (paragraph_list_by_video != null && paragraph_list_by_video.size() > 1) {
				web_embedded_view.is_show_webswitch = true;
			} else {
				web_embedded_view.is_show_webswitch = false;
			}
		} else {
			web_embedded_view.is_show_webswitch = false;
		}
		web_embedded_view.is_show_refresh = false;
		web_embedded_view.is_show_prev = false;
		
		web_embedded_view.is_show_detail = false;
		web_embedded_view.is_show_word = false;
		web_embedded_view.is_show_group = false;
		web_embedded_view.is_show_oral = false;
		web_embedded_view.is_show_list = false;
		//
		if (SPStringUtil.isEmpty(web_url)) {
			web_embedded_view.is_show_screen_transfer = false;
		} else {
			web_embedded_view.is_show_screen_transfer = true;
		}
		//
		if (SPStringUtil.isEmpty(mask_desc)) {
			web_embedded_view.is_control_txt = false;
		} else {
			web_embedded_view.is_control_txt = true;
		}

		web_embedded_view.updateUI();
	}

	/**
	 * Creates the view for parent_activity and adds it to rl_container; listeners are wired only
	 * after it is attached.
	 */
	private void initWebEmbeddedView() {

		web_embedded_view = new SPWebEmbeddedView(parent_activity);

		if (web_embedded_view == null || rl_container == null) {
			return;
		}

		rl_container.addView(web_embedded_view);
		web_embedded_view.parent_activity = parent_activity;
		web_embedded_view.settingOfBackgroundColor(0);

		updateVideoViewListener();
	}

	/**
	 * Slide up goes to the next video and slide down to the previous one; sideways slides do
	 * nothing. This runs again after a full-screen restore to rebind the re-attached view.
	 */
	private void updateVideoViewListener() {
		web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String key, String key2, int key3) {
				clickItem(key, key2, key3);
			}
		});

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
	}

	/**
	 * Routes click keys from both the embedded and the mask view. An empty key and the listed
	 * open/title keys are ignored, and unknown keys also fall through with no effect.
	 */
	public void clickItem(String key, String key2, int key3) { // view点击向后传递
		String key_temp = SPStringUtil.checkNull(key);
		if (SPStringUtil.isEmpty(key_temp) || key_temp.equals("event-title") || key_temp.equals("event-subject-singleclick")
				|| key_temp.equals("event-opentxt-singleclick")
				|| key_temp.equals("event-openword-singleclick")
				|| key_temp.equals("event-opengroup-singleclick")
				|| key_temp.equals("event-openchapter-singleclick")
				|| key_temp.equals("event-openoral-singleclick")) {
		} else if (key_temp.equals("event-showlist-singleclick")) {
			if (listener != null) {
				listener.onClickContentIndexView();
			}
		} else if (key_temp.equals("event-control-singleclick")) {
			if (web_mask_view != null) {
				web_mask_view.controlHideArea();
			}
		} else if (key_temp.equals("event-webswitch-singleclick")) {
			nextHandle();
		} else if (key_temp.equals("event-screentransfer-singleclick")) {
			screenTransfer();
		}
	}

	/**
	 * web_mask_view is used without a null check, so this relies on initUI having run, which
	 * updatePagerUI ensures. The listeners are set again on every refresh, and only onChangeDone
	 * is forwarded to the outer listener.
	 */
	private void updateWebMaskView() {
		web_mask_view.parent_activity = parent_activity;
		web_mask_view.item_bean = mask_outline;
		//
		web_mask_view.range_caption = range_caption;

		web_mask_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
			@Override
			public void onClickItem(String key, String key2, int key3) {
				clickItem(key, key2, key3);
			}
		});
		//

		web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {

			@Override
			public void onClickTitle() {
			}

			@Override
			public void onClickText() {
			}

			@Override
			public void onClickCaption() {
			}

			@Override
			public String onLoadMaterialText() {
				return "";
			}

			@Override
			public void onClickLeftButton2() {
			}

			@Override
			public void onChangeDone() {
				if (listener == null) {
					return;
				}
				listener.onChangeDone();
			}

			@Override
			public void onClickDetail() {
			}

			@Override
			public void onClickAnswer() {
			}

		});

		web_mask_view.updateUI();
	}

	////////////////////////////////////////////////////////////////
	// 上一个视频
	private void prevHandle() {

		// The guards stop at both ends instead of wrapping: an empty list, a single video or the
		// first position shows a toast and leaves seq_selected unchanged.
		if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		if (paragraph_list_by_video.size() == 1) {
			ToastUtil.show("没有更多视频了");
			return;
		}
		if (seq_selected == 0) {
			ToastUtil.show("已经是第一个视频了");
			return;
		}

		this.seq_selected = MyUtil.prevSeq(seq_selected, paragraph_list_by_video.size());
		switchHandle();
	}

	// 下一个视频
	private void nextHandle() {

		// The same guards as prevHandle, with the last index (size - 1) as the stopping point.
		if (paragraph_list_by_video == null || paragraph_list_by_video.size() == 0) {
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}
		if (paragraph_list_by_video.size() == 1) {
			ToastUtil.show("没有更多视频了");
			return;
		}
		if (seq_selected == paragraph_list_by_video.size() - 1) {
			ToastUtil.show("已经是最后一个视频了");
			return;
		}

		this.seq_selected = MyUtil.nextSeq(seq_selected, paragraph_list_by_video.size());
		switchHandle();
	}

	/**
	 * Stops the current web playback and any audio before the full update reloads the view for the
	 * new seq_selected.
	 */
	private void switchHandle() {

		if (web_embedded_view != null) {
			web_embedded_view.stopWebView();
		}

		stopAudio();
		updatePagerUI();
	}


	public void screenTransfer() {
		screenTransferWithoutInterrupt();
	}

	public void screenRestore() {
		screenRestoreWithoutInterrupt();
	}

	
	
	/**
	 * True while the embedded view is hosted by a full-screen activity; stopWebView and onPause
	 * leave the view alone while it is set, and screenRestoreWithoutInterrupt clears it.
	 */
	private boolean is_open_web = false;
	/**
	 * Hands the live view to the full-screen activity through a static field and detaches it
	 * first, since an Android view can have only one parent. The choice of activity depends on
	 * isVertiVideo for the current web_url and material_stat.
	 */
	public void screenTransferWithoutInterrupt() {

		if (web_embedded_view == null || rl_container == null || parent_activity == null) {
			ToastUtil.show("未打开成功");
			return;
		}

		boolean is_vertical_or_horizontal = ModuleVideoPager.isVertiVideo(web_url, material_stat);
		if (is_vertical_or_horizontal) {
			SPWebOneActivityByVertiVideo.web_embedded_view = this.web_embedded_view;
			rl_container.removeView(web_embedded_view);

			Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class);
			parent_activity.startActivity(intent);
			is_open_web = true;
		} else {
			SPWebOneActivityByLandscapeVideo.web_embedded_view = this.web_embedded_view;
			rl_container.removeView(web_embedded_view);

			Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class);
			parent_activity.startActivity(intent);
			is_open_web = true;
		}
	}

	/**
	 * Reads back the same static field that the transfer used, which holds only if web_url and
	 * material_stat have not changed since then. It then clears that field, re-binds the activity
	 * and listeners, and shows the left buttons. It does nothing unless a transfer happened.
	 */
	public void screenRestoreWithoutInterrupt() {
		try {
			if (is_open_web) {
				boolean is_vertical_or_horizontal = ModuleVideoPager.isVertiVideo(web_url, material_stat);
				if (is_vertical_or_horizontal) {
					rl_container.addView(SPWebOneActivityByVertiVideo.web_embedded_view);
					SPWebOneActivityByVertiVideo.web_embedded_view = null;
				} else {
					rl_container.addView(SPWebOneActivityByLandscapeVideo.web_embedded_view);
					SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
				}
				web_embedded_view.parent_activity = parent_activity;

				updateVideoViewListener();
				web_embedded_view.showLeftButtonArea();
				is_open_web = false;
			}

		} catch (Exception ex) {
			LogUtil.printError(ex);
		}
	}

	/**
	 * Only the URL is passed as the "weburl" extra; the embedded view stays where it is and the
	 * new activity plays the URL on its own.
	 */
	public void screenTransferWithInterrupt() {
		Intent intent = new Intent(MyApplication.getContext(), SPWebVideoActivityByLandscape.class);
		intent.putExtra("weburl", web_url);
		parent_activity.startActivity(intent);
	}

	public void screenRestoreWithInterrupt() {

	}

	// 横屏需要web旋转90度
	public void screenTransferTest() {
		// Shows the landscape container and hides the normal one, then sets the container's height
		// to 600 pixels (RelativeLayout.LayoutParams are in pixels) and rotates it by 90 degrees.
		if (web_embedded_view == null || rl_container == null || rl_container_landscape_test == null
				|| parent_activity == null) {
			ToastUtil.show("切换未成功");
			return;
		}

		rl_container_landscape_test.setVisibility(View.VISIBLE);
		rl_container.setVisibility(View.INVISIBLE);

		SPViewUtil.getScreenHeight(activity);
		SPViewUtil.getScreenWidth(activity);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_container_landscape_test.getLayoutParams();
		params.height = 600;
		rl_container_landscape_test.setLayoutParams(params);
		rl_container_landscape_test.setRotation(90);
	}

	public void screenRestoreTest() {
		if (web_embedded_view == null || rl_container == null || rl_container_landscape_test == null
				|| parent_activity == null) {
			ToastUtil.show("切换未成功");
			return;
		}
		// Removing the view from both containers before adding it back ensures addView gets a view
		// with no parent, whichever container held it.
		rl_container_landscape_test.removeView(web_embedded_view);
		rl_container.removeView(web_embedded_view);
		rl_container.addView(web_embedded_view);
	}

	////////////////////////////////////////////////////////////////
	// 功能区

	public void updateAudioOnceManageEntity(String audio_contents, boolean is_never_endding) {
		try {
			updateAudioOnceManageEntityHandler(audio_contents, is_never_endding);
		} catch (Exception ex) {
			LogUtil.print(ex.toString());
		}
	}

	/**
	 * Creates the audio entity once, bound to parent_activity; on later calls it stops the
	 * previous audio first. Playback starts at index 0 only when audio_contents yields at least
	 * one paragraph.
	 */
	public void updateAudioOnceManageEntityHandler(String audio_contents, boolean is_never_endding) {
		if (audio_once_entity == null) {
			audio_once_entity = new AudioManageNewEntity();
			audio_once_entity.parent_activity = parent_activity;

		} else {
			stopAudio();
		}
		audio_once_entity.is_audio_sample = false;
		audio_once_entity.is_never_endding = is_never_endding;
		audio_once_entity.updateEntity();

		List<ParagraphBean> paragraph_list = ExpressionHomeView.makeParagraphListAutoAudio(audio_contents, is_never_endding);
		audio_once_entity.paragraph_list = paragraph_list;

		if (paragraph_list != null && paragraph_list.size() > 0) {
			audio_once_entity.clickPlayOrPause(0);
		}
	}

	public void changeDone() {
		if (web_mask_view != null) {
			web_mask_view.updateDoneAreaOld();
		}
	}

	public void stopAll() {
		stopWebView();

		stopAudio();
	}

	// one：关闭webview
	@Override
	public void stopWebView() {

		// While the view is full screen it keeps playing; only a view still inside this pager is
		// stopped.
		if (is_open_web) {
			return;
		}

		if (web_embedded_view != null) {
			web_embedded_view.stopWebView();
		}
	}

	public void stopAudio() {

		if (audio_once_entity != null) {
			audio_once_entity.stopDownload();
			audio_once_entity.stopAudioPlay();
			audio_once_entity.statInit();
		}
	}

	/**
	 * After stopping and pausing, the view is detached, destroyed and set to null, so the next
	 * updateWebEmbeddedView builds a new one.
	 */
	public void handleWhenOpenNewActivity() {
		// one：关闭webview
		stopWebView();

		if (web_embedded_view != null) {
			web_embedded_view.onPause();
		}

		if (rl_container != null && web_embedded_view != null) {
			rl_container.removeView(web_embedded_view);
			web_embedded_view.onDestroy();
			web_embedded_view = null;
		}
	}

	@Override
	public void onClick(View v) {
	}

	////////////////////////////////////////////////////////////////
	// public

	@Override
	public void onResume() {
		// The field still points at the view while the full-screen activity hosts it, so the view
		// is resumed before screenRestore puts it back into rl_container.
		try {
			super.onResume();
			if (web_embedded_view != null) {
				web_embedded_view.onResume();
			}
			if (web_mask_view != null) {
				web_mask_view.onResume();
			}
			screenRestore();
		} catch (Exception ex) {
			LogUtil.printError(ex.toString());
		}

	}

	/**
	 * If the view was handed to a full-screen activity, pausing this pager leaves it running;
	 * otherwise web and audio stop and the view is paused.
	 */
	@Override
	public void onPause() {
		try {
			if(!is_open_web){
			stopAll();
			if (web_embedded_view != null) {
				web_embedded_view.onPause();
			}
			}
			super.onPause();
		} catch (Exception ex) {
			LogUtil.printError(ex.toString());
		}
	}

	/**
	 * Destroys the embedded view before the base class tears the pager down.
	 */
	@Override
	public void onDestroy() {
		try {
			if (web_embedded_view != null) {
				web_embedded_view.onDestroy();
			}
			super.onDestroy();
		} catch (Exception ex) {
			LogUtil.printError(ex.toString());
		}
	}

	/**
	 * In this class only onClickContentIndexView and onChangeDone are ever called on the listener.
	 */
	public interface onMyListener {

		public void onSlideUpwards();

		public void onSlideDownwards();

		public void onClickContentIndexView();

		public void onSetHideExample(boolean is_hide_example, boolean is_hide_answer);

		public void onChangeDone();

	}

	/**
	 * Passing null turns off the forwarded callbacks, since every use checks the listener for
	 * null.
	 */
	public void setOnMyListener(onMyListener listener_temp) {
		this.listener = listener_temp;
	}


}
