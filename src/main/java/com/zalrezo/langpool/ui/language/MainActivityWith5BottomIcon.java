/*
 * Hosts a five-tab home screen whose tab views sit in separate containers and are shown or hidden
 * by a tab index. updateActivityUI looks up the views once, then updateUI resets the stored tab
 * index to -1, restores the saved login user and selects the middle tab through clickNavButton.
 * clickNavButton runs the daily version alerts and the publish-list download check before
 * switchFragment changes the visible view, the static current_fragment, the bottom icons and the
 * saved setting. onPause keeps only the current tab's view and destroys the others, and onResume
 * resumes whatever survived and clears several data caches. The back key goes to the snapshot view
 * before default handling.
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
import com.zalrezo.langpool.ui.language.clip.ClipHomeView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseActivity, which calls the content, data and UI hooks overridden here; this class is
 * also the click listener for the five bottom icons.
 */
public class MainActivityWith5BottomIcon extends BaseActivity {

    public static final int Param_Code_Audio = 11;
    public static final String Param_Source_Main = "main";

    /**
     * Tab indexes 0 to 4; they are also positions in iv_list and both icon lists, so those three
     * lists must keep this order and length.
     */
    private final int Language_View_Seq = 0;
    private final int Course_View_Seq = 1;
    private final int Middle_View_Seq = 2;
    private final int Expand_View_Seq = 3;
    private final int Mine_View_Seq = 4;

    //当前界面位置
    public static int current_fragment = 0;
    //首次进入界面位置
    private int setting_fragment;

    /**
     * Both are static and shared by all instances; pool_id is subject_id with "x1" appended, so
     * "001002" gives "001002x1".
     */
    public static String subject_id = "001002";
    public static String pool_id = subject_id + "x1";

	private LinearLayout ll_bottom;

	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_middle;
	private ImageView iv_4;
	private ImageView iv_5;
	
	private RelativeLayout rl_1;
	private RelativeLayout rl_2;
	private RelativeLayout rl_middle;
	private RelativeLayout rl_4;
	private RelativeLayout rl_5;

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

	/**
	 * Parallel lists indexed by tab number: the icon view, its normal image and its selected image
	 * for each tab.
	 */
	private List<ImageView> iv_list;
	private List<Integer> imageResuoltId_normal_list;
	private List<Integer> imageResuoltId_selected_list;

	private LanguageHomeViewByCustomize language_home_view;
    private ClipHomeView mv_home_view;
    private MaterialHomeViewByBigMode reading_home_view;
    private MineHomeView mine_home_view;
    private MiddleHomeView middle_home_view;

	private MaterialCategoryView material_category_view;
	SPSnapshotView snapshot_view;

	private boolean is_finish_app;

	/**
	 * Returns the inflated layout with no parent attached.
	 */
	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.activity_main_with_5_bottom_icon, null);
	}

	/**
	 * A null iv_1 means initUI has not yet run, so views are looked up only once; later calls just
	 * refresh, and any exception is logged instead of thrown.
	 */
	@Override
	public void updateActivityUI() {
		try {
			if (iv_1 == null) {
				initUI();
			}
			LogUtil.printDebug("MainActivity start updateUI");
			updateUI();
			LogUtil.printDebug("MainActivity end updateUI");
		} catch (Exception e) {
			LogUtil.printError("Error MainActivity updateActivityUI", e);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onWindowFocusChanged(boolean has_focus) {
	}
	
	/**
	 * Order matters: updateData resets current_fragment to -1 and picks setting_fragment before
	 * clickNavButton uses them.
	 */
	public void updateUI() {
		//更新data
		updateData();

		//默认为显示底部导航栏
		ll_bottom.setVisibility(View.VISIBLE);
		iv_middle.setVisibility(View.VISIBLE);
		//根据当前界面，改变相关的UI（总有一个主界面fragment显示出来）
		clickNavButton(setting_fragment);
		//更新底部导航按钮状态
		updateNavButton();
	}

	/**
	 * Must run before updateUI, since updateUI, updateNavButton and onPause use the fields
	 * assigned here.
	 */
	public void initUI() {
		ll_bottom = (LinearLayout) $(R.id.ll_bottom);

		iv_1 = (ImageView) $(R.id.iv_1);
		iv_2 = (ImageView) $(R.id.iv_2);
        iv_middle = (ImageView) $(R.id.iv_middle);
        iv_4 = (ImageView) $(R.id.iv_4);
		iv_5 = (ImageView) $(R.id.iv_5);

        rl_1 = (RelativeLayout) $(R.id.rl_1);
		rl_2 = (RelativeLayout) $(R.id.rl_2);
        rl_middle = (RelativeLayout) $(R.id.rl_4);
        rl_4 = (RelativeLayout) $(R.id.rl_4);
		rl_5 = (RelativeLayout) $(R.id.rl_5);

		// Added in tab order 0 to 4 so iv_list.get(current_fragment) is the icon of the current
		// tab.
		iv_list = new ArrayList<ImageView>();
		iv_list.add(iv_1);
		iv_list.add(iv_2);
        iv_list.add(iv_middle);
        iv_list.add(iv_4);
        iv_list.add(iv_5);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        // Recomputed here so that a subject_id changed since class load is reflected in pool_id.
        pool_id = subject_id + "x1";

		imageResuoltId_normal_list = new ArrayList<Integer>();
		imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_middle_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_4_normal);

		imageResuoltId_selected_list = new ArrayList<Integer>();
		imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_middle_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_4_selected);
	}

    /**
     * No tab has index -1, so the equality check in switchFragment cannot skip the next switch and
     * the view, icons and setting are always refreshed.
     */
    public void updateData() {
        //强制重新检查退出界面(以免执行updateUI后，直接使用老的fragment位置)
        current_fragment = -1;

        //读取主界面位置
        loadSetting();
    }

	/**
	 * Restores the saved login user from its JSON setting, or clears it when the setting is null
	 * or empty.
	 */
	private void loadSetting() {
        //读取当前登录帐号信息
        String user_json = SettingEntity.loadSettingItem("login-user");
        if ((user_json == null) || (user_json.length() == 0)) {
            //清空当前登录帐号信息
            SettingEntity.setLoginUserBean(null);
        } else {
            try {
                //恢复上次登录帐号信息
                UserBean user_bean = MyUtil.getGson().fromJson(user_json, UserBean.class);
                SettingEntity.setLoginUserBean(user_bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The start tab is set to the middle tab on every call, whatever the saved login value is.
        setting_fragment = Middle_View_Seq;
    }

	/**
	 * The version and update checks run on every tab tap, including a tap on the tab already
	 * shown; only the switch itself is skipped in that case.
	 */
	public void clickNavButton(int fragment) {
        //检查版本到期或升级
        checkAppVersion();

        //检查是否需要更新startApp列表数据
        checkUpdate();

        //显示另一个fragment
        switchFragment(fragment);
	}

	//显示另一个fragment
    public void switchFragment(int current_fragment) {
		//判断是否改变fragment
		if (MainActivityWith5BottomIcon.current_fragment == current_fragment) {
			//先不离开旧fragment
			return;
		}
        //更新背景色，并切换fragment
        updateFragment(current_fragment);

		//更新当前fragment位置（带刷新）
		MainActivityWith5BottomIcon.current_fragment = current_fragment;

        //更新底部导航按钮状态
        updateNavButton();

        //保存主界面位置（带刷新）
        SettingEntity.saveSettingItem("common", "ui", "top_visible_fragment", "" + MainActivityWith5BottomIcon.current_fragment);
    }

    /**
     * Expiry takes precedence: the new-version hint is shown only when the app is not expired.
     */
    public void checkAppVersion() {
        if (SettingEntity.isAppExpired() == true) {
            //到期，需要强制升级
            alertVerExpired();
        } else if (SettingEntity.isVerNeedHint() == true) {
            //存在新版本，需要升级提示
            alertVersionHint();
        }
    }

    /**
     * Shows the new-version prompt at most once per calendar day, tracked under its own setting
     * key.
     */
    public void alertVersionHint() {
        //读取上一次提示时间
        final String setting_key = SettingEntity.settingKeyOfLastTimeOfAlertVersionHint();
        String last_time = SettingEntity.loadSettingItem(setting_key);
        // The date is saved before the dialog is built, so the prompt counts as shown for today
        // even if showing it fails.
        if (TextUtils.isEmpty(last_time) == true || MyUtil.isBeforeToday(last_time)) {
            //以前没提示过，或者是昨天提示的，更新为今天提示的
            SettingEntity.saveSettingItem(setting_key, MyUtil.today());
        } else {
            //今天已经提示过了，不重复提示
            return;
        }

        //弹出提示窗
        String message = "报告！有新版本APP，现在去更新吗？（最新版本是" 
                        + SettingEntity.latestVer().replace("-", ".") + "发布的）";
        // The dialog takes its content as a list in this order: image type, message, confirm
        // label, cancel label.
        List<String> list = new ArrayList<String>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add(message);
        list.add("现在去更新");
        list.add("暂时不更新");

        //显示弹出提示窗
        final Activity activity = this;
        // Confirm opens the update URL in a web page activity, and cancel does nothing else.
        SPViewUtil.showMyAlertDialog(this, list, new SPViewUtil.onMyAlertDialogListener() {
            public void onClickOK() {
                String update_url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(activity, update_url, "");
            }

            public void onClickCancel() {
            }
        });
    }

    /**
     * Same once-per-day flow as alertVersionHint, but with a separate setting key, so the expiry
     * prompt and the hint are counted independently.
     */
    public void alertVerExpired() {
        //读取当前APP过期提示时间
        final String setting_key = SettingEntity.keyOfLastAlertMinVerTime();
        String last_time = SettingEntity.loadSettingItem(setting_key);
        if (TextUtils.isEmpty(last_time) == true || MyUtil.isBeforeToday(last_time)) {
            //以前没提示过，或者是昨天提示的，更新为今天提示的
            SettingEntity.saveSettingItem(setting_key, MyUtil.today());
        } else {
            //今天已经提示过了，不重复提示
            return;
        }

        //弹出提示窗
        String message = "报告！需要更新到新版本，现在去更新吗（当前版本已停止更新数据和维护等，最新版本是" 
                        + SettingEntity.latestVer().replace("-", ".") + "发布的）";
        List<String> list = new ArrayList<String>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add(message);
        list.add("现在去更新");
        list.add("暂时不更新");

        //显示弹出提示窗
        final Activity activity = this;
        SPViewUtil.showMyAlertDialog(this, list, new SPViewUtil.onMyAlertDialogListener() {
            public void onClickOK() {
                String update_url = SettingEntity.webURLOfAppUpdateVersion();
                SPViewUtil.openWebOneActivity(activity, update_url, "");
            }

            public void onClickCancel() {
            }
        });
    }

	//检查是否需要更新startApp列表数据
	public void checkUpdate() {
        //内存不足
        if (SPDataBase.isMemoryNotEnough() == true) {
            // The low-memory alert does not stop the publish-list check that follows.
            SPViewUtil.alertMemoryNotEnough(this);
        }

        //自动下载服务器上的发布列表
        if (PublishListEntity.isNeedUpdatePublishList() == true) {
            // The timestamp is saved before the download starts and is not reverted on failure,
            // because the callbacks below only log.
            LogUtil.printDebug("downloadPublishList start");
            
            //本地记录更新发布列表的时间
            SettingEntity.saveSettingItem("common", "publish-list", "timestamp", "" + MyUtil.currentTimeStamp());

            //下载发布列表
            triggerDownloadPublishList();
        }
    }

    /**
     * Starts the publish-list download; success and failure are only logged and progress is
     * ignored, so no UI changes come from it.
     */
    public void triggerDownloadPublishList() {
        PublishListEntity.downloadPublishList(MainActivityWith5BottomIcon.this, new PublishListEntity.GetHandler() { 
            public void onSuccess(Map<String, FileBean> file_map, int index, String path) {
                LogUtil.print("downloadPublishList onSuccess");
            }
            public void onFailure(Exception ex) {
                LogUtil.print("downloadPublishList onFailure");
            }
            //返回处理到第几个命令了
            public void onPosition(int index, int total_count) {
            }
        });
    }

	//更新所有fragment显示状态
    public void updateFragment(int fragment_seq) {
        // Only Mine builds a view here. The other tabs are only shown or hidden.
        if (fragment_seq == Mine_View_Seq) {
            // Builds the Mine view the first time it is needed, or again after onPause has
            // destroyed it.
            updateMineHomeView();
        }

        stopWebViewOfFragment();

        visibilityOfFragment(fragment_seq);
    }

    public void stopWebViewOfFragment() {
    }

    /**
     * Creates the Mine view only when the field is null, so repeated switches reuse one instance
     * until onPause discards it.
     */
    private void updateMineHomeView() {
        if (mine_home_view == null) {
            mine_home_view = new MineHomeView(this);

            //动态设置布局参数
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Fills its rl_5 container; parent_activity is set before triggerUpdateUI so the view
            // can reach this activity during its first update.
            mine_home_view.setLayoutParams(params);

            //添加到layout
            rl_5.addView(mine_home_view);

            //设置父界面
            mine_home_view.parent_activity = this;

            //触发mine_home_view的更新逻辑
            mine_home_view.triggerUpdateUI();
        }
    }

	//只将fragment_seq对应的view显示，其余的均隐藏
	public void visibilityOfFragment(int fragment_seq) {
        // Views are set INVISIBLE, not GONE, so hidden tabs keep their layout; null views are
        // skipped, and an index outside 0 to 4 hides every view.
        if (fragment_seq == Language_View_Seq) {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (fragment_seq == Course_View_Seq) {
            if (mv_home_view != null) {
                mv_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (mv_home_view != null) {
                mv_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (fragment_seq == Middle_View_Seq) {
            if (middle_home_view != null) {
                middle_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (middle_home_view != null) {
                middle_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (fragment_seq == Expand_View_Seq) {
            if (reading_home_view != null) {
                reading_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (reading_home_view != null) {
                reading_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (fragment_seq == Mine_View_Seq) {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.INVISIBLE);
            }
        }
    }

	/**
	 * Looks up the category view and attaches its listener on first use only; later calls just set
	 * the data and show it again.
	 */
	private void showMaterialCategoryView(List<OutlineBean> category_list, int seq) {
        if (material_category_view == null) {
            material_category_view = (MaterialCategoryView) findViewById(R.id.material_category_view);

            material_category_view.parent_activity = this;
            material_category_view.setOnMyListener(new MaterialCategoryView.onMyListener () {
                public void onClickHide() {
                    material_category_view.setVisibility(View.GONE);
                }

                // The tapped title's position is shifted by one before scrolling the clip view,
                // and the panel is hidden afterwards.
                public void onClickCategoryTitle(OutlineBean outline_bean, int position) {
                    //选择这个part了
                    mv_home_view.scrollToPostion(position+1);
                    material_category_view.setVisibility(View.GONE);
                }
            });
            // On first use this update runs before category_list is assigned; the update after the
            // assignments below shows the actual list.
            material_category_view.updateUI();
        }

        // The selected item is one-based, e.g. seq 0 becomes 1, matching the position+1 used when
        // a title is tapped.
        material_category_view.seq_selected = seq + 1;
        material_category_view.category_list = category_list;
        material_category_view.updateUI();

        //显示view
        material_category_view.setVisibility(View.VISIBLE);
        material_category_view.bringToFront();
    }

	//显示章节的snapshot view
    private void showBookChapterSnapshotView(String chapter_id) {
        // Each show method makes sure the snapshot view is looked up and bound to this activity
        // before delegating to it.
        if (snapshot_view == null) {
            updateSnapShotView();
        }

        //加载章节的snapshot view
        snapshot_view.showBookChapterSnapshotView(chapter_id);
    }

    public void showBookIndexSnapshotView(String book_id, String index_id) {
        if (snapshot_view == null) {
            updateSnapShotView();
        }
        snapshot_view.showBookIndexSnapshotView(book_id, index_id);
    }

    private void showSectionSnapshotView(String section_title) {
        if (snapshot_view == null) {
            updateSnapShotView();
        }

        //加载章节的snapshot view
        snapshot_view.showSectionSnapshotView(section_title);
    }

    public void showOralIndexSnapshotView(String book_id, String index_id) {
        if (snapshot_view == null) {
            updateSnapShotView();
        }

        //加载口语章节的snapshot view
        snapshot_view.showOralIndexSnapshotView(book_id, index_id);
    }

    private void showExpressionSnapshotView(String expression_id) {
        if (snapshot_view == null) {
            updateSnapShotView();
        }

        //加载章节的snapshot view
        snapshot_view.showExpressionSnapshotView(expression_id);
    }

    /**
     * Arguments are passed through unchanged, including is_exercise.
     */
    private void showMaterialUnitSnapshotView(String material_id, String part_id, String unit_id, String comment_id, boolean is_exercise) {
        if (snapshot_view == null) {
            updateSnapShotView();
        }
        snapshot_view.showMaterialUnitSnapshotView(material_id, part_id, unit_id, comment_id, is_exercise);
    }

    //加载snapshot_view
    public void updateSnapShotView() {
        // findViewById runs once, but parent_activity and updateUI are applied on every call.
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }

        //设置父界面
        snapshot_view.parent_activity = this;

        //加载 snapshot_view
        snapshot_view.updateUI();
    }

	//更新底部导航按钮状态
	private void updateNavButton() {
		//更新为无选择的状态
		for (int i = 0; i < iv_list.size(); i++) {
			// Resets every icon to its normal image, then marks the current one; current_fragment
			// must be between 0 and 4 here, and updateUI calls this only after switchFragment has
			// replaced the -1 set by updateData.
			iv_list.get(i).setImageResource(imageResuoltId_normal_list.get(i));
		}
		//更新当前选择的为选择的状态
		iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));
	}

	/**
	 * Buy starts ServiceActivityOld and then dismisses the dialog; close only dismisses.
	 */
	public void showDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View dialog_view = View.inflate(this, R.layout.dialog_not_per, null);
		Button close_button = (Button) dialog_view.findViewById(R.id.bt_close);
		Button buy_button = (Button) dialog_view.findViewById(R.id.bt_buy);
		alertDialog.setView(dialog_view);
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		buy_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyApplication.getContext(), ServiceActivityOld.class);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * The title and button labels are set in code rather than taken from the layout; confirm opens
	 * VersionActivity and then dismisses.
	 */
	private void showVersionDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialog_view = View.inflate(this, R.layout.dialog_finish, null);
        Button cancel_button = (Button) dialog_view.findViewById(R.id.bt_cancel);
        Button determine_button = (Button) dialog_view.findViewById(R.id.bt_determine);

        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        tv_title.setText("检测到新版本, 是否立刻升级?");
        alertDialog.setView(dialog_view);

        cancel_button.setText("暂不升级");
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        determine_button.setText("立刻升级");
        determine_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityWith5BottomIcon.this, VersionActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
	}

    /**
     * Returns the snapshot view's own answer, or false when there is no snapshot view, so the
     * caller falls back to default key handling.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView snapshot_view) {
        //看是否已经显示了词条窗口
        if (snapshot_view != null) {
            return snapshot_view.handleWhenBackKeydown();
        } else {
            return false;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the snapshot view first, and reaches super.onKeyDown only when
		// there is no snapshot view or it does not handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键交给snapshot-view处理
            if (handleWhenBackKeydown(snapshot_view)) {
                // Consuming the key here stops the default back behaviour for this press.
                return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 110 from any request clears the is_login flag, starts SplashActivity and
		// finishes this activity.
		if(resultCode==110){
			SpUtil.putBoolean("is_login", false);
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Maps each icon id to its tab index; a click from any other view does nothing.
			switch (v.getId()) {
				case R.id.iv_1:
					clickNavButton(Language_View_Seq);
					break;
				case R.id.iv_2:
					clickNavButton(Course_View_Seq);
					break;
				case R.id.iv_middle:
					clickNavButton(Middle_View_Seq);
					break;
                case R.id.iv_4:
                    clickNavButton(Expand_View_Seq);
                    break;
				case R.id.iv_5:
					clickNavButton(Mine_View_Seq);
					break;
			}
		} catch (Exception e) {
			// Logging here keeps a failing check or switch from crashing the tap handler.
			LogUtil.printError("Error MainActivity onClick: " + e);
		}
	}
	
	@Override
	protected void onPause() {
		// Only the current tab's view is paused and kept; every other view is destroyed, removed
		// from its container and set to null so it is released while the activity is in the
		// background.
		try {
			//是否调用onPause
			if (current_fragment == Language_View_Seq) {
                //LanguageHomeView存在前台
                if (language_home_view != null) {
                    language_home_view.onPause();
                }
            } else {
                //销毁非前台的LanguageHomeView
                if (language_home_view != null) {
                    language_home_view.onDestroy();
                    rl_1.removeView(language_home_view);
                }
                // Setting the field to null makes later code treat the view as absent: onResume
                // skips it and visibilityOfFragment leaves it alone.
                language_home_view = null;
            }

            if (current_fragment == Course_View_Seq) {
                //ClipHomeView存在前台
                if (mv_home_view != null) {
                    mv_home_view.onPause();
                }
            } else {
                //销毁非前台的ClipHomeView
                if (mv_home_view != null) {
                    mv_home_view.onDestroy();
                    rl_2.removeView(mv_home_view);
                }
                mv_home_view = null;
            }

            if (current_fragment == Middle_View_Seq) {
                //MiddleHomeView存在前台
                if (middle_home_view != null) {
                    middle_home_view.onPause();
                }
            } else {
                //销毁非前台的MiddleHomeView
                if (middle_home_view != null) {
                    middle_home_view.onDestroy();
                    rl_middle.removeView(middle_home_view);
                }
                middle_home_view = null;
            }

            if (current_fragment == Expand_View_Seq) {
                //MaterialHomeViewByBigMode存在前台
                if (reading_home_view != null) {
                    reading_home_view.onPause();
                }
            } else {
                //销毁非前台的MaterialHomeViewByBigMode
                if (reading_home_view != null) {
                    reading_home_view.onDestroy();
                    rl_4.removeView(reading_home_view);
                }
                reading_home_view = null;
            }

			if (current_fragment == Mine_View_Seq) {
				//MineHomeView存在前台
				if (mine_home_view != null) {
					mine_home_view.onPause();
				}
			} else {
				//销毁非前台的MineHomeView
				if (mine_home_view != null) {
					mine_home_view.onDestroy();
					rl_5.removeView(mine_home_view);
				}
				mine_home_view = null;
			}
			// Asks the runtime to collect the views just released; the call is only a request.
			System.gc();
		} catch (Exception e) {
			LogUtil.printError("Error MainActivity onPause: " + e);
		}
		// Called after the try block, so the base pause runs even when tearing down a view throws.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Only views that survived onPause are resumed, which after a pause is at most the current
		// tab's view.
		super.onResume();
        if (language_home_view != null) {
            language_home_view.onResume();
        }

        if (mv_home_view != null) {
            mv_home_view.onResume();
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

        //清空缓存
        SPViewUtil.clearCache();
        // Clears these caches on every resume, so cached data is loaded again the next time it is
        // requested.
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

	private void startAnima() {
    }

    private void stopAnima() {
    }
}
