/*
 * Runs a main screen whose bottom bar has seven icons, each mapped to an index 0 to 6 that picks
 * which home view is shown in its own container. updateActivityUI binds the widgets once through
 * initUI, then updateUI resets current_fragment to -1, restores the login user and opens index 4
 * through clickNavButton. clickNavButton runs the version, memory and publish-list checks before
 * switchFragment, which builds the target view on first use, toggles visibility, repaints the
 * icons and saves the index. One snapshot overlay is found lazily and gets the back key first.
 * onPause keeps only the current view and destroys the rest, and onResume resumes whatever views
 * remain and clears several data caches.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookRelationEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialCategoryView;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeViewByBigMode;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.ui.language.book.BookChapterView;
import com.zalrezo.langpool.ui.language.clip.ClipHomeView;
import com.zalrezo.langpool.ui.language.exam.old.ExamHomeView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.oral.old.OralCategoryView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivityWith7BottomIcon extends BaseActivity {
	/**
	 * Static and mutable; pool_id is derived by appending "x1", so "001002" gives "001002x1". The
	 * initializer runs only once, so initUI recomputes pool_id to pick up a changed subject_id.
	 */
	public static String subject_id = "001002";
	public static String pool_id = MainActivityWith7BottomIcon.subject_id + "x1";
	public static final String Param_Source_Main = "main";

	public static final int Param_Code_Audio = 0x0B;

	/**
	 * These indices are also positions in iv_list and in both image lists, so index 3 is iv_middle
	 * and index 4 is iv_5; initUI must add entries in this same order.
	 */
	private final int Book_View_Seq = 0;
	private final int Oral_View_Seq = Book_View_Seq + 1; // 1
	private final int Exam_View_Seq = Oral_View_Seq + 1; // 2
	private final int Middle_View_Seq = Exam_View_Seq + 1; // 3
	private final int Course_View_Seq = Middle_View_Seq + 1; // 4
	private final int Expand_View_Seq = Course_View_Seq + 1; // 5
	private final int Mine_View_Seq = Expand_View_Seq + 1; // 6

	//current selected
	public static int current_fragment;
	/**
	 * The index updateUI opens; loadSetting always sets it to Course_View_Seq (4).
	 */
	private int setting_fragment;
	private boolean is_finish_app;

	private LinearLayout ll_bottom;
	/**
	 * iv_middle sits fourth in the bar, between iv_3 and iv_5.
	 */
	private ImageView iv_1, iv_2, iv_3, iv_middle, iv_5, iv_6, iv_7;
	/**
	 * Containers for the home views; rl_middle is bound to R.id.rl_4.
	 */
	private RelativeLayout rl_1, rl_2, rl_3, rl_middle, rl_5, rl_6, rl_7;
	private List<ImageView> iv_list;

	/**
	 * Parallel to iv_list: entry i holds the normal or selected image for icon i.
	 */
	private List<Integer> imageResuoltId_normal_list, imageResuoltId_selected_list;

	/**
	 * Overlay found in the layout on first use by updateSnapShotView.
	 */
	SPSnapshotView snapshot_view;

	private RelativeLayout rl_loading;
	private TextView tv_loading;
	private ProgressBar pb_loading;

	/**
	 * Each home view stays null until first built, and onPause sets every view except the current
	 * one back to null.
	 */
	private MiddleHomeView middle_home_view;
	private BookChapterView book_chapter_view;
	private ClipHomeView course_home_view;
	private MaterialHomeViewByBigMode reading_home_view;
	private ExamHomeView exam_home_view;
	private OralCategoryView oral_category_view;
	private MineHomeView mine_home_view;
	private LanguageHomeViewByCustomize language_home_view;
	private MaterialCategoryView material_category_view;

	@Override
	public View initContentView() {
		// Inflated with no parent; BaseActivity is expected to attach the returned view.
		return View.inflate(this, R.layout.activity_main_with_7_bottom_icon,
				null);
	}

	@Override
	public void updateActivityUI() {
		// Any exception during setup is logged, so a failure leaves the screen partly drawn rather
		// than crashing.
		try {
			// iv_1 being null marks that widgets are not yet bound, so later calls skip rebinding
			// and do not add duplicate entries to the lists.
			if (iv_1==null) initUI();
			LogUtil.printDebug( "MainActivity start updateUI");
			updateUI();
			LogUtil.printDebug( "MainActivity end updateUI");
		} catch (Exception e) {
			LogUtil.printError( "Error MainActivity updateActivityUI", e);
		}
	}

	public void updateUI() {
		// updateData must come first: it sets current_fragment to -1 so switchFragment's equality
		// guard cannot skip, and loadSetting fills setting_fragment.
		updateData();
		ll_bottom.setVisibility(View.VISIBLE);
		iv_middle.setVisibility(View.VISIBLE);
		clickNavButton(setting_fragment);
		// Needs current_fragment in 0–6; switchFragment has just set it, since -1 would be an
		// invalid list index.
		updateNavButton();
	}

	public void initUI() {
		ll_bottom = (LinearLayout) $(R.id.ll_bottom);
		iv_1 = (ImageView) $(R.id.iv_1);
		iv_2 = (ImageView) $(R.id.iv_2);
		iv_3 = (ImageView) $(R.id.iv_3);
		iv_middle = (ImageView) $(R.id.iv_middle);
		iv_5 = (ImageView) $(R.id.iv_5);
		iv_6 = (ImageView) $(R.id.iv_6);
		iv_7 = (ImageView) $(R.id.iv_7);
		rl_1 = (RelativeLayout) $(R.id.rl_1);
		rl_2 = (RelativeLayout) $(R.id.rl_2);
		rl_3 = (RelativeLayout) $(R.id.rl_3);
		rl_middle = (RelativeLayout) $(R.id.rl_4);
		rl_5 = (RelativeLayout) $(R.id.rl_5);
		rl_6 = (RelativeLayout) $(R.id.rl_6);
		rl_7 = (RelativeLayout) $(R.id.rl_7);
		// Add order fixes the index mapping used by updateNavButton.
		iv_list = new ArrayList<>();
		iv_list.add(iv_1);
		iv_list.add(iv_2);
		iv_list.add(iv_3);
		iv_list.add(iv_middle);
		iv_list.add(iv_5);
		iv_list.add(iv_6);
		iv_list.add(iv_7);

		// All seven clicks go to onClick, which maps view ids to indices.
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_middle.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
		iv_7.setOnClickListener(this);

		rl_loading = (RelativeLayout) $(R.id.rl_loading);
		tv_loading = (TextView) $(R.id.tv_loading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		// Recomputed here because the static initializer ran with the value subject_id had at
		// class load.
		pool_id = subject_id + "x1";

		// Order must match iv_list; position 3 holds the middle image, so positions 4 to 6 use the
		// images numbered 4 to 6.
		imageResuoltId_normal_list = new ArrayList<>();
		imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_middle_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_4_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_5_normal);
		imageResuoltId_normal_list.add(R.mipmap.button_home_6_normal);
		imageResuoltId_selected_list = new ArrayList<>();
		imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_middle_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_4_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_5_selected);
		imageResuoltId_selected_list.add(R.mipmap.button_home_6_selected);
	}

	public void updateData() {
		// -1 matches no index, forcing the next switchFragment call to rebuild and repaint.
		current_fragment = -1;

		loadSetting();
	}

	@Override
	public void initData() {

	}

	private void loadSetting() {
		// The "login-user" setting holds a UserBean as JSON; missing or empty clears the login
		// user.
		String setting_login_user = SettingEntity.loadSettingItem("login-user");
		if (setting_login_user == null || setting_login_user.length() == 0) {
			SettingEntity.setLoginUserBean(null);
		} else {
			try {
				// If parsing fails, the stack trace is printed and the previous login bean is left
				// unchanged.
				UserBean entity = MyUtil.getGson().fromJson(setting_login_user, UserBean.class);
				SettingEntity.setLoginUserBean(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Always opens on the Course index, whatever was saved under top_visible_fragment.
		setting_fragment = Course_View_Seq;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	private void startAnima() {

	}

	private void stopAnima() {

	}

	/**
	 * The checks run on every icon click, including a click on the current icon, because only
	 * switchFragment has the same-index guard.
	 */
	public void clickNavButton(int fragment) {
		checkAppVersion();
		checkUpdate();

		switchFragment(fragment);
	}

	public void switchFragment(int fragment) {
		// Clicking the current icon neither rebuilds, repaints nor saves.
		if (MainActivityWith7BottomIcon.current_fragment == fragment) {
			return;
		}

		// Build and show the view first, then record the index, so updateNavButton paints the new
		// selection.
		updateFragment(fragment);

		MainActivityWith7BottomIcon.current_fragment = fragment;
		updateNavButton();
		// Saved as text, so index 2 is stored as "2".
		SettingEntity.saveSettingItem("common",
				"ui",
				"top_visible_fragment", ""
				+ MainActivityWith7BottomIcon.current_fragment);
	}

	public void checkAppVersion() {
		// An expired app takes precedence, so at most one version alert shows per call.
		if (SettingEntity.isAppExpired()) {
			alertVerExpired();
		} else if (SettingEntity.isVerNeedHint()) {
			alertVersionHint();
		}
	}

	public void alertVersionHint() {
		// Shown at most once a day: a stored date that is not before today returns early. A date
		// from yesterday lets the alert show, and today is then stored.
		String alert_last_time = SettingEntity.settingKeyOfLastTimeOfAlertVersionHint();
		String time = SettingEntity.loadSettingItem(alert_last_time);
		if (!TextUtils.isEmpty(time) && !MyUtil.isBeforeToday(time)) {
			return;
		}

		// Saved before the dialog opens, so dismissing it still counts as today's showing.
		SettingEntity.saveSettingItem(alert_last_time, MyUtil.today());

		// Dashes in the latest version string are shown as dots.
		String message = "报告！有新版本APP，现在去更新吗？（最新版本是"
				+ SettingEntity.latestVer().replace("-", ".") + "发布的）";

		// Built in this order: image type, message, confirm label, cancel label.
		List<String> list = new ArrayList<>();
		list.add(SPViewUtil.Alert_Image_Type_Mad);
		list.add(message);
		list.add("现在去更新");
		list.add("暂时不更新");
		// Captured as final so the anonymous listener can open the web page from this activity.
		final Activity activity = this;
		SPViewUtil.showMyAlertDialog(this, list,
				new SPViewUtil.onMyAlertDialogListener() {

					@Override
					public void onClickOK() {
						// Confirm opens the update URL in a web activity; cancel does nothing.
						String url = SettingEntity.webURLOfAppUpdateVersion();
						SPViewUtil.openWebOneActivity(activity, url, "");
					}

					@Override
					public void onClickCancel() {

					}
				});
	}

	public void alertVerExpired() {
		// Same once-a-day throttle as alertVersionHint, but with its own key, so each alert keeps
		// a separate date.
		String key = SettingEntity.keyOfLastAlertMinVerTime();
		String time = SettingEntity.loadSettingItem(key);
		boolean need_alert = TextUtils.isEmpty(time) || MyUtil.isBeforeToday(time);
		if (!need_alert) {
			return;
		}
		SettingEntity.saveSettingItem(key, MyUtil.today());

		String message = "报告！需要更新到新版本，现在去更新吗（当前版本已停止更新数据和维护等，最新版本是"
				+ SettingEntity.latestVer().replace("-", ".") + "发布的）";
		List<String> list = new ArrayList<>();
		list.add(SPViewUtil.Alert_Image_Type_Mad);
		list.add(message);
		list.add("现在去更新");
		list.add("暂时不更新");
		final Activity activity = this;
		SPViewUtil.showMyAlertDialog(this, list,
				new SPViewUtil.onMyAlertDialogListener() {

					@Override
					public void onClickOK() {
						String url = SettingEntity.webURLOfAppUpdateVersion();
						SPViewUtil.openWebOneActivity(activity, url, "");
					}

					@Override
					public void onClickCancel() {

					}
				});
	}

	public void checkUpdate() {
		// The memory alert does not stop the publish-list check below.
		if (SPDataBase.isMemoryNotEnough()) {
			SPViewUtil.alertMemoryNotEnough(this);
		}

		if (PublishListEntity.isNeedUpdatePublishList()) {
			LogUtil.printDebug( "downloadPublishList start");
			// The timestamp is written before the download starts, whether or not the download
			// later succeeds.
			SettingEntity.saveSettingItem("common",
					"publish-list",
					"timestamp", "" + MyUtil.currentTimeStamp());
			triggerDownloadPublishList();
		}
	}

	public void triggerDownloadPublishList() {
		// The callbacks only log; progress is ignored and the downloaded files are not used here.
		PublishListEntity.downloadPublishList(this, new PublishListEntity.GetHandler() {

			@Override
			public void onSuccess(Map<String, FileBean> files, int total, String message) {
				LogUtil.print("downloadPublishList onSuccess");
			}

			@Override
			public void onPosition(int position, int size) {
			}

			@Override
			public void onFailure(Exception e) {
				LogUtil.print("downloadPublishList onFailure");
			}
		});
	}

	/**
	 * Builds the target view on its first visit, then runs visibilityOfFragment so only that view
	 * is visible.
	 */
	public void updateFragment(int fragment) {

		if (fragment == Book_View_Seq) {
			updateBookHomeView();
		} else if (fragment == Oral_View_Seq) {
			updateOralCategoryView();
		} else if (fragment == Exam_View_Seq) {
			updateExamHomeView();
		}else if (fragment == Middle_View_Seq) {

		}else if (fragment == Course_View_Seq) {

		}else if (fragment == Expand_View_Seq) {

		}else if (fragment == Mine_View_Seq) {
			updateMineHomeView();
		}

		stopWebViewOfFragment();
		visibilityOfFragment(fragment);
	}

	private void updateBookHomeView() {
		// Built only once; later visits reuse the view without calling updateUI again.
		if (book_chapter_view == null) {
			book_chapter_view = new BookChapterView(this);
			// Fills rl_1 so the view covers its whole container.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			book_chapter_view.setLayoutParams(params);
			rl_1.addView(book_chapter_view);
			// parent_activity is set before the listener and the first updateUI.
			book_chapter_view.parent_activity = MainActivityWith7BottomIcon.this;

			book_chapter_view
					.setOnMyListener(new BookChapterView.onMyListener() {

						@Override
						public void onShowBookIndexSnapshotView(String book_id, String index_id) {
							MainActivityWith7BottomIcon.this
									.showBookIndexSnapshotView(book_id, index_id);
						}
					});
			// First data load for the new view.
			book_chapter_view.updateUI();
		}
	}

	private void updateOralCategoryView() {
		if (oral_category_view == null) {
			oral_category_view = new OralCategoryView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			oral_category_view.setLayoutParams(params);
			rl_2.addView(oral_category_view);
			// Oral index taps are forwarded to the snapshot overlay with their seq.
			oral_category_view.parent_activity = MainActivityWith7BottomIcon.this;
			oral_category_view
					.setOnMyListener(new OralCategoryView.onMyListener() {

						@Override
						public void onShowOralIndexSnapshotView(
								String index_id, String seq) {
							MainActivityWith7BottomIcon.this
									.showOralIndexSnapshotView(index_id, seq);
						}
					});
			oral_category_view.updateUI();
		}
	}

	private void updateExamHomeView() {
		if (exam_home_view == null) {
			exam_home_view = new ExamHomeView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			exam_home_view.setLayoutParams(params);
			rl_3.addView(exam_home_view);
			exam_home_view.parent_activity = MainActivityWith7BottomIcon.this;
			// Exam chapter taps open the chapter in the snapshot overlay.
			exam_home_view.setOnMyListener(new ExamHomeView.onMyListener() {

				@Override
				public void onShowBookChapterSnapshotView(String chapter_id) {
					MainActivityWith7BottomIcon.this.showBookChapterSnapshotView(chapter_id);
				}
			});
			// Exam and Mine views start with triggerUpdateUI rather than updateUI.
			exam_home_view.triggerUpdateUI();
		}
	}

	private void updateMineHomeView() {
		if (mine_home_view == null) {
			mine_home_view = new MineHomeView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mine_home_view.setLayoutParams(params);
			// The Mine view lives in rl_7, the container of the last icon.
			rl_7.addView(mine_home_view);
			mine_home_view.parent_activity = MainActivityWith7BottomIcon.this;
			mine_home_view.triggerUpdateUI();
		}
	}

	/**
	 * For each of the seven views, it is VISIBLE when its index matches and INVISIBLE otherwise,
	 * which keeps its layout space unlike GONE; null views are skipped.
	 */
	public void visibilityOfFragment(int fragment) {
		if (fragment == Book_View_Seq) {
			if (book_chapter_view != null){
				book_chapter_view.setVisibility(View.VISIBLE);
			}
		}else {
			if (book_chapter_view != null){
				book_chapter_view.setVisibility(View.INVISIBLE);
			}
		}

		if (fragment == Oral_View_Seq) {
			if (oral_category_view != null)
				oral_category_view.setVisibility(View.VISIBLE);
		}else {
			if (oral_category_view != null)
				oral_category_view.setVisibility(View.INVISIBLE);
		}

		if (fragment == Exam_View_Seq) {
			if (exam_home_view != null)
				exam_home_view.setVisibility(View.VISIBLE);
		}else {
			if (exam_home_view != null)
				exam_home_view.setVisibility(View.INVISIBLE);
		}

		if (fragment == Middle_View_Seq) {
			if (middle_home_view != null)
				middle_home_view.setVisibility(View.VISIBLE);
		}else {
			if (middle_home_view != null)
				middle_home_view.setVisibility(View.INVISIBLE);
		}

		if (fragment == Course_View_Seq) {
			if (course_home_view != null)
				course_home_view.setVisibility(View.VISIBLE);
		}else {
			if (course_home_view != null)
				course_home_view.setVisibility(View.INVISIBLE);
		}

		if (fragment == Expand_View_Seq) {
			if (reading_home_view != null)
				reading_home_view.setVisibility(View.VISIBLE);
		}else {
			if (reading_home_view != null)
				reading_home_view.setVisibility(View.INVISIBLE);
		}

		if (fragment == Mine_View_Seq) {
			if (mine_home_view != null)
				mine_home_view.setVisibility(View.VISIBLE);
		}else {
			if (mine_home_view != null)
				mine_home_view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Bound from the layout on first call; hiding the panel or picking a title sets it GONE.
	 */
	private void showMaterialCategoryView(List<OutlineBean> category_list, int selected_seq) {

		if (material_category_view == null) {
			material_category_view = (MaterialCategoryView) findViewById(R.id.material_category_view);
			material_category_view.parent_activity = MainActivityWith7BottomIcon.this;
			material_category_view
					.setOnMyListener(new MaterialCategoryView.onMyListener() {

						@Override
						public void onClickHide() {
							material_category_view.setVisibility(View.GONE);
						}

						@Override
						public void onClickCategoryTitle(OutlineBean bean, int seq) {
							// Titles are offset by one in the list, so seq 0 scrolls to position
							// 1.
							MainActivityWith7BottomIcon.this.course_home_view.scrollToPostion(seq + 1);
							material_category_view.setVisibility(View.GONE);
						}
					});
			material_category_view.updateUI();
		}

		// The same +1 offset: selected_seq 2 highlights 3.
		material_category_view.seq_selected = selected_seq + 1;
		material_category_view.category_list = category_list;
		// Each call refreshes with the new list even when the view already existed.
		material_category_view.updateUI();
		material_category_view.setVisibility(View.VISIBLE);
		// Raised above sibling views so the panel draws on top.
		material_category_view.bringToFront();
	}

	/**
	 * Each snapshot show method sets up the overlay on first use, then delegates to it.
	 */
	private void showBookChapterSnapshotView(String chapter_id) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showBookChapterSnapshotView(chapter_id);
	}

	public void showBookIndexSnapshotView(String book_id, String index_id) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showBookIndexSnapshotView(book_id, index_id);
	}

	private void showSectionSnapshotView(String section_id) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showSectionSnapshotView(section_id);
	}

	public void showOralIndexSnapshotView(String index_id, String seq) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showOralIndexSnapshotView(index_id, seq);
	}

	private void showExpressionSnapshotView(String book_id) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showExpressionSnapshotView(book_id);
	}

	private void showMaterialUnitSnapshotView(String book_id,
											  String category_id, String seq, String unit_id,
											  boolean is_alert_learning) {
		if (snapshot_view == null) {
			updateSnapShotView();
		}

		snapshot_view.showMaterialUnitSnapshotView(book_id, category_id, seq,
				unit_id, is_alert_learning);
	}

	/**
	 * The overlay is looked up only once, but every call resets its parent and refreshes it.
	 */
	public void updateSnapShotView() {
		if (snapshot_view == null) {
			snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
		}

		snapshot_view.parent_activity = MainActivityWith7BottomIcon.this;
		snapshot_view.updateUI();
	}

	/**
	 * Every icon is reset to its normal image, then the current one gets its selected image; for
	 * index 3, iv_middle gets button_home_middle_selected.
	 */
	private void updateNavButton() {
		for (int i = 0; i < iv_list.size(); i++) {
			iv_list.get(i).setImageResource(imageResuoltId_normal_list.get(i));
		}
		iv_list.get(MainActivityWith7BottomIcon.current_fragment).setImageResource(imageResuoltId_selected_list.get(MainActivityWith7BottomIcon.current_fragment));
	}

	/**
	 * Close dismisses; buy starts ServiceActivityOld, then dismisses.
	 */
	public void showDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View dialogView = View.inflate(this, R.layout.dialog_not_per, null);
		Button bt_close = (Button) dialogView.findViewById(R.id.bt_close);
		Button bt_buy = (Button) dialogView.findViewById(R.id.bt_buy);
		alertDialog.setView(dialogView);

		bt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		bt_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * 升级弹窗
	 */
	private void showVersionDialog() {
		// Title and button labels are set here, overriding the layout text; confirm opens
		// VersionActivity.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View dialogView = View.inflate(this, R.layout.dialog_finish, null);
		Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
		Button bt_determine = (Button) dialogView.findViewById(R.id.bt_determine);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		tv_title.setText("检测到新版本, 是否立刻升级?");
		alertDialog.setView(dialogView);

		bt_cancel.setText("暂不升级");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		bt_determine.setText("立刻升级");
		bt_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivityWith7BottomIcon.this, VersionActivity.class);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public void stopWebViewOfFragment() {
	}

	/**
	 * A null overlay returns false, so the caller passes the key to the default handling.
	 */
	public static boolean handleWhenBackKeydown(SPSnapshotView snapshotView) {
		if (snapshotView != null) {
			return snapshotView.handleWhenBackKeydown();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the snapshot view first, and reaches super.onKeyDown only when
		// there is no snapshot view or it does not handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (handleWhenBackKeydown(snapshot_view)) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns result code 110 clears is_login, restarts at SplashActivity and
		// closes this screen.
		if (resultCode == 110) {
			SpUtil.putBoolean("is_login",false);
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			// iv_5 maps to Course (4) and iv_middle to Middle (3), matching the list positions;
			// exceptions from the checks or switching are logged.
			switch (view.getId()) {
				case R.id.iv_1:
					clickNavButton(Book_View_Seq);
					break;
				case R.id.iv_2:
					clickNavButton(Oral_View_Seq);
					break;
				case R.id.iv_3:
					clickNavButton(Exam_View_Seq);
					break;
				case R.id.iv_5:
					clickNavButton(Course_View_Seq);
					break;
				case R.id.iv_6:
					clickNavButton(Expand_View_Seq);
					break;
				case R.id.iv_7:
					clickNavButton(Mine_View_Seq);
					break;
				case R.id.iv_middle:
					clickNavButton(Middle_View_Seq);
					break;
			}
		} catch (Exception e) {
			LogUtil.printError( "Error MainActivity onClick: " + e);
		}
	}

	@Override
	protected void onPause() {
		// A released view is removed from its container and set to null, so the next visit
		// rebuilds it through updateFragment.
		try {
			//选中类型的itemView保存状态，其他Item View删掉，防止无用的缓存视图使内存泄漏。
			if (current_fragment == Book_View_Seq) {
				if (book_chapter_view != null) {
					book_chapter_view.onPause();
				}
			} else {
				if (book_chapter_view != null) {
					book_chapter_view.onDestroy();
					rl_1.removeView(book_chapter_view);
				}
				// Set to null even if already null, so the state after a pause is the same in both
				// cases.
				book_chapter_view = null;
			}

			if (current_fragment == Oral_View_Seq) {
				if (oral_category_view != null) {
					oral_category_view.onPause();
				}
			} else {
				if (oral_category_view != null) {
					oral_category_view.onDestroy();
					rl_2.removeView(oral_category_view);
				}
				oral_category_view = null;
			}

			if (current_fragment == Exam_View_Seq) {
				if (exam_home_view != null) {
					exam_home_view.onPause();
				}
			} else {
				if (exam_home_view != null) {
					exam_home_view.onDestroy();
					rl_3.removeView(exam_home_view);
				}
				exam_home_view = null;
			}

			if (current_fragment == Middle_View_Seq) {
				if (middle_home_view != null) {
					middle_home_view.onPause();
				}
			} else {
				if (middle_home_view != null) {
					middle_home_view.onDestroy();
					rl_middle.removeView(middle_home_view);
				}
				middle_home_view = null;
			}


			if (current_fragment == Course_View_Seq) {
				if (course_home_view != null) {
					course_home_view.onPause();
				}
			} else {
				if (course_home_view != null) {
					course_home_view.onDestroy();
					rl_5.removeView(course_home_view);
				}
				course_home_view = null;
			}

			if (current_fragment == Expand_View_Seq) {
				if (reading_home_view != null) {
					reading_home_view.onPause();
				}
			} else {
				if (reading_home_view != null) {
					reading_home_view.onDestroy();
					rl_6.removeView(reading_home_view);
				}
				reading_home_view = null;
			}

			if (current_fragment == Mine_View_Seq) {
				if (mine_home_view != null) {
					mine_home_view.onPause();
				}
			} else {
				if (mine_home_view != null) {
					mine_home_view.onDestroy();
					rl_7.removeView(mine_home_view);
				}
				mine_home_view = null;
			}

			// Asks the runtime to collect the views just released.
			System.gc();
		} catch (Exception e) {
			LogUtil.printError( "Error MainActivity onPause: " + e);
		}

		// Called outside the try, so super.onPause runs even if cleanup threw.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// After a pause only the current view is non-null, so usually just that one is resumed.
		super.onResume();

		if (book_chapter_view != null) {
			book_chapter_view.onResume();
		}

		if (oral_category_view != null) {
			oral_category_view.onResume();
		}

		if (exam_home_view != null) {
			exam_home_view.onResume();
		}

		if (course_home_view != null) {
			course_home_view.onResume();
		}

		if (middle_home_view != null) {
			middle_home_view.onResume();
		}

		if (reading_home_view != null) {
			reading_home_view.onResume();
		}

		if (mine_home_view != null) {
			mine_home_view.onResume();
		}

		// Caches are cleared on every resume, so data is reloaded after returning to this screen.
		SPViewUtil.clearCache();
		IntroductionEntity.clearCache();
		BookExpressionLibrary.clearCache();
		BookNeighborEntity.clearCache();
		BookRelationEntity.clearCache();
		VocabularyEntity.clearCache();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
