/*
 * Runs a four-tab home screen in one of two modes, and each mode fills the tabs differently. In
 * the mode where is_chinese_english is false, tabs 0–2 share one KiHomeView that only changes its
 * page_module. In the mode where it is true, each tab gets its own view, built the first time it
 * is needed. Tab 3 always shows MineHomeView. updateActivityUI binds the views once, then updateUI
 * reads the login user and the saved mode and tab, selects that tab and checks for an expired app.
 * Tab clicks pass through clickFragment to the click, build and visibility methods of the active
 * mode. A background heartbeat thread, permission results, file updates and a shared hint overlay
 * run beside the tabs.
 */
package com.zalrezo.langpool.ui.ki;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioFileEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.BookRelationEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.data.language.WordEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.collect.CollectHomeView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialCategoryView;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.tool.SPSubjectSwitchView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.subject.SubjectHomeView;
import com.zalrezo.langpool.ui.subject.SubjectModuleView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class KiHomeActivityTwoSwitch extends BaseActivity {
    /**
     * Static default subject; pool_id is built by appending "x1", so "001002" gives "001002x1".
     * initUI rebuilds pool_id, so a subject_id changed before initUI is carried into it.
     */
    public static String subject_id = "001002";
    public static String pool_id = subject_id + "x1";
    /**
     * Tab indexes 0–3 match the positions in iv_list and in both icon lists, and updateNavButton
     * uses current_fragment directly as that index. Fragment_Subject (10) and Fragment_Middle (12)
     * are only compared in onKeyDown.
     */
    public static int Fragment_Dynamic = 0;
    public static int Fragment_KnowledgeDB = 1;
    public static int Fragment_Find = 2;
    public static int Fragment_Mine = 3;
    public static int Fragment_Subject = 10;
    public static int Fragment_Middle = 12;
    public static final String Param_Source_Main = "main";
    public static final int Param_Code_Audio = 11;

    /**
     * Looked up from the layout by updateSnapShotView the first time LanguageHomeView asks for a
     * snapshot page.
     */
    SPSnapshotView snapshot_view;
    // UI
    private ImageView iv_image_bk, iv_1, iv_2, iv_3, iv_4;
    private RelativeLayout rl_dynamic, rl_database, rl_mine, rl_middle;
    private LinearLayout ll_bottom, ll_area, ll_bk_popmenu;
    /**
     * initUI null-checks these popup and subject-switch views before attaching listeners.
     * updateSubjectSwitchArea returns early if rl_subject1 or rl_subject2 is missing.
     */
    private RelativeLayout rl_bk_popmenu, rl_subject1, rl_bk1, rl_line1, rl_subject2, rl_bk2, rl_line2, rl_subject3, rl_bk3, rl_line3, rl_line0, rl_action, rl_statistic;
    private TextView tv_subject1, tv_subject2, tv_subject3, tv_action;
    private ImageView iv_subject1, iv_subject2, iv_subject3;
    /**
     * One overlay is shared by the permission-denied, single-login, app-expired and
     * LanguageHomeView hints. is_hint_show and hint_type record which one is up.
     */
    private RelativeLayout rl_hint, rl_hint_bk;
    private TextView tv_hint_action, tv_hint;

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

    /**
     * The four nav icons in tab order, so index i is tab i.
     */
    private List<ImageView> iv_list;
    // Fragment
    public static int current_fragment;
    /**
     * In the is_chinese_english-false mode, serves tabs 0–2 from inside rl_ki; updateKiHomeView
     * switches its page_module per tab.
     */
    private KiHomeView ki_home_view;
    /**
     * Kept across mode switches; handleSubjectChange and removeEnglishView never remove it.
     */
    public MineHomeView mine_home_view;
    private SubjectHomeView subject_home_view;
    private LanguageHomeView language_home_view;
    private KiActivityView ki_activity_view;
    /**
     * Two SubjectModuleView instances that differ by moduleName_selected ("funny" for tab 0,
     * "discovery" for tab 2) and by parent container.
     */
    private SubjectModuleView subject_article_view, subject_find_view;
    private KiMapView ki_map_view;
    private CollectHomeView collect_home_view;
    private KiStatisticHomeView ki_statistic_view;
    private ExamStatisticView exam_statistic_view;
    // Subject Home View
    private RelativeLayout rl_ki;
    /**
     * Container toggled by the subject switch methods; is_subject_switch_visible mirrors its
     * visibility.
     */
    private RelativeLayout rl_subject_switch;
    private SPSubjectSwitchView subject_switch_view;
    // Other
    private MaterialCategoryView material_category_view;

    /**
     * Icon resource ids parallel to iv_list: index i holds tab i's normal or selected image.
     */
    private List<Integer> imageResuoltId_normal_list, imageResuoltId_selected_list;

    /**
     * Mode flag. Set from loadHomePageSetting in loadSetting and flipped by handleSubjectChange.
     * It decides which click, build, pause and resume paths run.
     */
    private boolean is_chinese_english = false;
    /**
     * Tab to open at startup, read from the saved key of the active mode and passed to
     * clickNavButton by updateUI.
     */
    private int setting_fragment;
    /**
     * Checked first by onKeyDown, so Back closes the switch area before anything else.
     */
    private boolean is_subject_switch_visible;
    /**
     * While true, a background tap (clickHintBK) and Back leave the hint up. Only checkAppVersion
     * sets it; the permission and single-login hints clear it.
     */
    private boolean is_ver_expired = false;

    private boolean is_trigger_request_privilege = false;
    private boolean is_trigger_upload_userdata = false;
    /**
     * Volatile because the heartbeat thread reads these while UI code and network callbacks write
     * them. is_trigger_heartbeat stops a second thread from starting. is_already_send_heartbeat
     * holds back new sends until a callback clears it. is_stop_heartbeat ends the loop and is set
     * in onDestroy.
     */
    private volatile boolean is_trigger_heartbeat = false;
    private volatile boolean is_already_send_heartbeat = false;
    private volatile boolean is_stop_heartbeat = false;
    private boolean is_finish_app;
    /**
     * onRequestPermissionsResult picks the denial message by the name of each permission.
     */
    String[] privilege_items = new String[]{
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE
    };
    /**
     * True while the hint overlay is showing; onKeyDown uses it to let Back dismiss the hint.
     */
    private boolean is_hint_show;
    /**
     * Chooses the hint button's action in clickHintAction: "noprivilege", "singlelogin" or
     * "version".
     */
    private String hint_type;

    /**
     * Returns the root layout; initUI later looks up every container and control inside it by id.
     */
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_main_with_4_bottom_icon, null);
    }

    /**
     * initUI runs only once, detected by iv_1 still being null. Every call re-runs updateUI. Any
     * exception is logged instead of crashing the screen.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (iv_1 == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * updateData must come first because it loads the mode, sets setting_fragment and resets
     * current_fragment to -1. clickNavButton then builds and shows that tab. checkAppVersion runs
     * last, so an expiry hint sits on top of the freshly shown tab.
     */
    public void updateUI() {
        updateData();

        // Hides the background image and shows the bottom bar once the tabs are ready.
        iv_image_bk.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        clickNavButton(setting_fragment);
        updateNavButton();
        checkAppVersion();
    }

    @Override
    public void initData() {

    }

    /**
     * Binds every view used by the other methods and makes this activity the click listener for
     * them. onClick routes the clicks by view id.
     */
    public void initUI() {
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        ll_bottom = (LinearLayout) $(R.id.ll_bottom);
        iv_1 = (ImageView) $(R.id.iv_1);
        iv_2 = (ImageView) $(R.id.iv_2);
        iv_3 = (ImageView) $(R.id.iv_3);
        iv_4 = (ImageView) $(R.id.iv_4);
        rl_dynamic = (RelativeLayout) $(R.id.rl_1);
        rl_database = (RelativeLayout) $(R.id.rl_2);
        rl_middle = (RelativeLayout) $(R.id.rl_middle);
        rl_ki = (RelativeLayout) $(R.id.rl_ki);
        rl_statistic = (RelativeLayout) $(R.id.rl_3);
        rl_mine = (RelativeLayout) $(R.id.rl_4);
        rl_subject_switch = (RelativeLayout) $(R.id.rl_subject_switch);

        // Insertion order must follow Fragment_Dynamic..Fragment_Mine, because updateNavButton and
        // the icon lists share the index.
        iv_list = new ArrayList<>();
        iv_list.add(iv_1);
        iv_list.add(iv_2);
        iv_list.add(iv_3);
        iv_list.add(iv_4);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);

        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);
        rl_hint_bk.setClickable(true);
        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        // Rebuilt here so pool_id follows any subject_id assigned before the UI was built.
        pool_id = subject_id + "x1";

        // Normal and selected images are added in the same tab order as iv_list.
        imageResuoltId_normal_list = new ArrayList<>();
        imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_4_normal);
        imageResuoltId_selected_list = new ArrayList<>();
        imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_4_selected);

        SPViewUtil.configStatusBar(this);

        // These popup, subject and action views get listeners only when the layout contains them.
        ll_bk_popmenu = (LinearLayout) $(R.id.ll_bk_popmenu);
        if (ll_bk_popmenu != null)
            ll_bk_popmenu.setOnClickListener(this);
        rl_bk_popmenu = (RelativeLayout) $(R.id.rl_bk_popmenu);
        if (rl_bk_popmenu != null)
            rl_bk_popmenu.setOnClickListener(this);

        ll_area = (LinearLayout) $(R.id.ll_area);
        rl_subject1 = (RelativeLayout) $(R.id.rl_subject1);
        tv_subject1 = (TextView) $(R.id.tv_subject1);
        iv_subject1 = (ImageView) $(R.id.iv_subject1);
        rl_subject2 = (RelativeLayout) $(R.id.rl_subject2);
        tv_subject2 = (TextView) $(R.id.tv_subject2);
        iv_subject2 = (ImageView) $(R.id.iv_subject2);
        rl_bk1 = (RelativeLayout) $(R.id.rl_bk1);
        rl_bk2 = (RelativeLayout) $(R.id.rl_bk2);
        rl_bk3 = (RelativeLayout) $(R.id.rl_bk3);
        rl_line0 = (RelativeLayout) $(R.id.rl_line0);
        rl_line1 = (RelativeLayout) $(R.id.rl_line1);
        rl_line2 = (RelativeLayout) $(R.id.rl_line2);
        rl_line3 = (RelativeLayout) $(R.id.rl_line3);
        rl_subject3 = (RelativeLayout) $(R.id.rl_subject3);
        tv_subject3 = (TextView) $(R.id.tv_subject3);
        iv_subject3 = (ImageView) $(R.id.iv_subject3);
        if (rl_subject1 != null)
            rl_subject1.setOnClickListener(this);
        if (rl_subject2 != null)
            rl_subject2.setOnClickListener(this);
        if (rl_subject3 != null)
            rl_subject3.setOnClickListener(this);

        rl_action = (RelativeLayout) $(R.id.rl_action);
        tv_action = (TextView) $(R.id.tv_action);
        if (rl_action != null)
            rl_action.setOnClickListener(this);
    }

    /**
     * Loads the subject list through KiMapView.loadSubjectAll before reading settings.
     * current_fragment is set to -1 so the tab click that follows always counts as a change.
     */
    public void updateData() {
        KiMapView.loadSubjectAll();
        current_fragment = -1;
        loadSetting();
    }

    /**
     * Restores the logged-in user from the "login-user" JSON: empty or missing sets null. If
     * parsing throws, setLoginUserBean is skipped and the earlier bean stays. Then the mode is
     * chosen and the tab to restore is read from that mode's key.
     */
    private void loadSetting() {
        String loginuser_string = SettingEntity.loadSettingItem("login-user");
        if (loginuser_string == null || loginuser_string.length() == 0)
            SettingEntity.setLoginUserBean(null);
        else {
            try {
                SettingEntity.setLoginUserBean(MyUtil.getGson().fromJson(loginuser_string, UserBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        is_chinese_english = loadHomePageSetting();
        if (is_chinese_english)
            setting_fragment = loadEnglishHomeViewSetting();
        else
            setting_fragment = loadSubjectHomeViewSetting();
    }

    /**
     * An empty or missing "homepage_default" for the current subject returns true, selecting the
     * is_chinese_english mode. Any non-empty value returns false; handleSubjectChange writes
     * "kihome" for that.
     */
    public static boolean loadHomePageSetting() {
        String home_page = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        return SPStringUtil.isEmpty(home_page) ? true : false; // true:English:false:Chinese
    }

    /**
     * Defaults to Fragment_KnowledgeDB (1) when nothing is stored; otherwise the stored decimal
     * string is parsed, e.g. "2" reopens tab 2. clickFragmentByEnglish never stores Mine, so a
     * restart in this mode never opens on tab 3.
     */
    private int loadEnglishHomeViewSetting() {
        String visible_fragment = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "english_home_visible_fragment");
        return SPStringUtil.isEmpty(visible_fragment) ? Fragment_KnowledgeDB : SPStringUtil.toInteger(visible_fragment);
    }

    /**
     * Same default of tab 1. clickFragmentByKiHome stores every tab it switches to, including Mine
     * ("3").
     */
    private int loadSubjectHomeViewSetting() {
        String visible_fragment = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment");
        return SPStringUtil.isEmpty(visible_fragment) ? Fragment_KnowledgeDB : SPStringUtil.toInteger(visible_fragment);
    }

    /**
     * Opens the collect/paste screen through SPViewUtil with two empty string arguments.
     */
    public void clickMiddleButton() {
        SPViewUtil.openCollectPasteActivity(this, "", "");
    }

    public void clickNavButton(int fragment) {
        clickFragment(fragment);
    }

    /**
     * Sends the click to the path of the active mode with param -1, meaning no page option is
     * requested.
     */
    public void clickFragment(int fragment) {
        if (is_chinese_english)
            clickFragmentByEnglish(fragment, -1);
        else
            clickFragmentByKiHome(fragment, -1);
    }

    /**
     * Tapping the tab already shown only calls ki_home_view.clickBottomButton. A different tab is
     * built, then recorded, highlighted and saved as the decimal string of its index under
     * "subject_home_visible_fragment".
     */
    public void clickFragmentByKiHome(int fragment, int param) {
        if (current_fragment == fragment) {
            if (ki_home_view != null)
                ki_home_view.clickBottomButton();
        } else {
            if (current_fragment == Fragment_Dynamic) {
            } else if (current_fragment == Fragment_KnowledgeDB) {

            } else if (current_fragment == Fragment_Find) {

            } else {

            }
            updateFragmentByKiHome(fragment, param);
            // Must be assigned before updateNavButton, which highlights the icon at index
            // current_fragment.
            current_fragment = fragment;
            updateNavButton();
            SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment", current_fragment + "");
        }
    }

    /**
     * Tabs 0–2 all go to the one KiHomeView; any other value is treated as Mine and gets the
     * option. Visibility is applied after the build so a newly created view is covered too.
     */
    public void updateFragmentByKiHome(int fragment, int option) {
        if (fragment == Fragment_Dynamic || fragment == Fragment_KnowledgeDB || fragment == Fragment_Find) {
            updateKiHomeView(fragment);
        } else {
            updateMineHomeView(option);
        }
        visibilityOfFragmentByKiHome(fragment);
    }

    /**
     * INVISIBLE hides a view but keeps it attached and in its layout, so switching back does not
     * rebuild it. Views not yet built are skipped.
     */
    public void visibilityOfFragmentByKiHome(int fragment) {
        if (fragment == Fragment_Dynamic || fragment == Fragment_KnowledgeDB || fragment == Fragment_Find) {
            if (ki_home_view != null)
                ki_home_view.setVisibility(View.VISIBLE);
        } else {
            if (ki_home_view != null)
                ki_home_view.setVisibility(View.INVISIBLE);
        }
        if (fragment == Fragment_Mine) {
            if (mine_home_view != null)
                mine_home_view.setVisibility(View.VISIBLE);
        } else {
            if (mine_home_view != null)
                mine_home_view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A repeat tap does something only on tab 1, where it is forwarded to
     * language_home_view.clickBottomButton. Other repeat taps do nothing. A new tab is built,
     * recorded, highlighted and saved unless it is Mine.
     */
    public void clickFragmentByEnglish(int fragment, int param) {
        if (current_fragment == fragment) {
            if (current_fragment == Fragment_Dynamic) {

            } else if (current_fragment == Fragment_KnowledgeDB) {
                language_home_view.clickBottomButton();
            } else if (current_fragment == Fragment_Find) {

            } else if (current_fragment == Fragment_Mine) {

            }
        } else {
            if (current_fragment == Fragment_Dynamic) {
            } else if (current_fragment == Fragment_KnowledgeDB) {

            } else if (current_fragment == Fragment_Find) {

            } else {

            }
            updateFragmentByEnglish(fragment, param);
            current_fragment = fragment;
            updateNavButton();
            // Mine is left out, so the saved tab stays the last non-Mine tab;
            // loadEnglishHomeViewSetting reads it back on the next start.
            if (current_fragment != Fragment_Mine)
                SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "english_home_visible_fragment", current_fragment + "");
        }
    }

    /**
     * Each tab has its own builder. Only updateLanguageHomeView uses option, to choose its pager
     * page. The Mine builder refreshes on every call; the other builders do nothing once their
     * view exists.
     */
    public void updateFragmentByEnglish(int fragment, int option) {
        if (fragment == Fragment_Dynamic) {
            updateSubjectArticleView(option);
        } else if (fragment == Fragment_KnowledgeDB) {
            updateLanguageHomeView(option);
        } else if (fragment == Fragment_Find) {
            updateSubjectFindView(option);
        } else if (fragment == Fragment_Mine) {
            updateMineHomeView(option);
        }
        visibilityOfFragmentByEnglish(fragment);
    }

    /**
     * Exactly the matching view becomes VISIBLE and the others INVISIBLE. Null checks are needed
     * because views are built only when first used and are dropped again by onPauseByEnglishHome
     * and removeEnglishView.
     */
    public void visibilityOfFragmentByEnglish(int fragment) {
        if (fragment == Fragment_Dynamic) {
            if (subject_article_view != null)
                subject_article_view.setVisibility(View.VISIBLE);
        } else {
            if (subject_article_view != null)
                subject_article_view.setVisibility(View.INVISIBLE);
        }
        if (fragment == Fragment_KnowledgeDB) {
            if (language_home_view != null)
                language_home_view.setVisibility(View.VISIBLE);
        } else {
            if (language_home_view != null)
                language_home_view.setVisibility(View.INVISIBLE);
        }
        if (fragment == Fragment_Find) {
            if (subject_find_view != null)
                subject_find_view.setVisibility(View.VISIBLE);
        } else {
            if (subject_find_view != null)
                subject_find_view.setVisibility(View.INVISIBLE);
        }
        if (fragment == Fragment_Mine) {
            if (mine_home_view != null)
                mine_home_view.setVisibility(View.VISIBLE);
        } else {
            if (mine_home_view != null)
                mine_home_view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The loop only decides whether any permission is missing. If one is, the whole
     * privilege_items array is requested with code 100 (e.g. with only ACCESS_NETWORK_STATE
     * missing, both are asked for again), and onRequestPermissionsResult continues the flow. If
     * none is missing, updateUI runs directly.
     */
    public void checkSystemPermission() {
        List<String> requestItems = new ArrayList<>();
        for (int i = 0; i < privilege_items.length; i++) {
            if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED)
                requestItems.add(privilege_items[i]);
        }
        if (requestItems.size() > 0) {
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        } else {
            updateUI();
        }
    }

    /**
     * Asks one permission at a time: storage first (code 2), returning until it is granted, then
     * internet (code 20). updateUI runs here only when both are already granted.
     */
    public void checkSystemPermissionByOnebyone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            }
        } else {
            updateUI();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Only request code 100 is handled. Any denial shows a hint whose button finishes the activity
     * (hint_type "noprivilege"); the text joins one message per denied permission. When every
     * permission is granted, updateUI builds the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            String privilege_msg = "";
            boolean flag_deny = false;
            // Each denied permission adds the message for its name, and any denial sets flag_deny.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Falls back to an empty name if grantResults is longer than permissions. No
                    // message is added for it, but the denial still sets flag_deny.
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        privilege_msg += ("没有获得写存储的权限，\nApp无法缓存数据\n\n");
                    } else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        privilege_msg += ("没有获得访问网络的权限，\nApp无法获取网络数据\n\n");
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        privilege_msg += ("没有获得访问设备信息的权限，\nApp无法获取设备标识\n\n");
                    }
                    flag_deny = true;
                }
            }
            if (flag_deny) {
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(privilege_msg + "可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                // Cleared so a background tap or Back can dismiss this hint, even if an expiry
                // hint set the flag earlier.
                is_ver_expired = false;
            } else
                updateUI();
        }
    }


    /**
     * Does nothing when storage is low. Otherwise it downloads the big database zip into the temp
     * path and unzips it into pathOfAllki. It then asks PublishListEntity to process the new
     * files. Progress callbacks are ignored, and an unzip failure is reported like a download
     * failure with a null exception.
     */
    private void triggerDownloadKisysAllZip() {
        if (SPDataBase.isMemoryNotEnough())
            return;

        {
            final String filePath = SPDataBase.tempFilePath();
            final String fileName = SPDataBase.fileNameOfAllkiZip();
            DownLoadUtil.getFile(this, SPNetworkComm.urlOfBigDatabaseFile("chinese", "file-publish", fileName), filePath, fileName, new DownLoadUtil.GetHandler() {
                public void onSuccess(int i, String s) {
                    String path = SPDataBase.pathOfAllki();
                    if (SPDataBase.upZipFile(filePath, fileName, path)) {
                        PublishListEntity.handlePublishListByAllki();
                        KiHomeActivityTwoSwitch.this.handleDownloadComplete();
                    } else {
                        KiHomeActivityTwoSwitch.this.handleDownloadFailure(null);
                    }
                }

                public void onFailure(Exception e, int i, String s) {
                    handleDownloadFailure(e);
                }

                public void onFailure(Exception e) {
                    handleDownloadFailure(e);
                }

                public void onPosition(int i, int i1) {
                }
            });

        }
    }

    private void handleDownloadComplete() {
        LogUtil.print("DownloadAllZip Success");
    }

    /**
     * String.valueOf turns a null error, as passed after a failed unzip, into the text "null"
     * instead of throwing.
     */
    private void handleDownloadFailure(Exception error) {
        LogUtil.print(String.valueOf(error));
    }

    /**
     * Returns at once while is_stop is set. Otherwise it writes the total, the downloaded amount
     * and the speedAnalyze rate into the hint text, labelled Kbps.
     */
    private void updateProgress(int total, int downloaded) {
        if (is_stop)
            return;
        String content = "总计：" + total + "  已下载：" + downloaded + "  下载速度：" + speedAnalyze(downloaded) + " Kbps";
        tv_hint.setText(content);

    }

    /**
     * Last sample kept by speedAnalyze: time, downloaded amount and the last speed returned.
     */
    private long last_timestamp;
    private int last_sum;
    private long last_speed;

    /**
     * Treats timestamps as milliseconds. The first call, or a clock that went backwards, resets
     * the baseline and returns 0. Calls less than 1000 ms after the baseline return the cached
     * speed. Example: 512000 more bytes over 2000 ms gives 512000*1000/2000 = 256000, then /1024 =
     * 250.
     */
    public long speedAnalyze(int downloaded_sum) {
        long speed;
        long current_timestamp = MyUtil.currentTimeStamp();
        if (last_timestamp == 0 || current_timestamp < last_timestamp) {
            speed = 0;
            last_timestamp = current_timestamp;
            last_sum = downloaded_sum;
            last_speed = speed;
            return speed;
        }
        if (current_timestamp - last_timestamp < 1000)
            return last_speed;

        // A smaller downloaded_sum than the last sample yields 0 instead of a negative speed.
        speed = downloaded_sum > last_sum ? (downloaded_sum - last_sum) : 0;
        speed = speed * 1000 / (current_timestamp - last_timestamp);
        speed = speed / 1024;
        last_timestamp = current_timestamp;
        last_sum = downloaded_sum;
        last_speed = speed;
        return speed;
    }

    private boolean is_stop;


    /**
     * Starts at most one thread, and none once the app has expired. Each pass sleeps one minute:
     * it only waits when the user has no member privilege or a send is still pending, and
     * otherwise sends if isNeedSendHeartBeat allows. The loop ends when onDestroy sets
     * is_stop_heartbeat; is_trigger_heartbeat is then cleared on the UI thread so a later call can
     * start a new thread.
     */
    public void triggerHeartbeatThread(final Activity activity) {
        if (is_trigger_heartbeat)
            return;
        // 试用期过了
        if (SettingEntity.isAppExpired())
            return;
        // All three flags are set before the thread starts, so a stale pending-send or stop flag
        // from an earlier thread cannot affect this one.
        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!is_stop_heartbeat) {
                        // 注册用户权限已到期
                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            try {
                                // Parses to 60000 ms, one minute per pass; an interrupt is logged
                                // and the loop continues.
                                Thread.sleep(Long.parseLong("60000"));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (is_already_send_heartbeat) {
                            try {
                                Thread.sleep(Long.parseLong("60000"));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // The decision rests on the saved timestamp in isNeedSendHeartBeat, so the
                        // one-minute loop does not send every minute.
                        if (isNeedSendHeartBeat())
                            sendHeartbeat(activity);
                        try {
                            Thread.sleep(Long.parseLong("60000"));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception error) {
                    // An exception outside the sleeps leaves the loop but still reaches the reset
                    // below.
                    LogUtil.printError(error);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            is_trigger_heartbeat = false;
                        } catch (Exception error) {
                            LogUtil.printError(error);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns without sending when the logged-in user has no uid. The pending flag is set before
     * the network call so the thread's loop waits; both callbacks clear it. If the server reports
     * the account kicked, the UI thread stops playing audio, closes child activities and shows a
     * dismissable hint.
     */
    public void sendHeartbeat(final Activity activity) {
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0)
            return;
        is_already_send_heartbeat = true;
        PrivilegeEntity.sendHeartbeat(uid, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(boolean is_kicked, final String hint) {
                if (is_kicked) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AudioService.audioService != null && AudioService.audioService.myMediaPlay != null && AudioService.audioService.myMediaPlay.isPlay())
                                    AudioService.audioService.myMediaPlay.stop();
                                MyUtil.finishChildActivity();
                                String content = hint;
                                // An empty server hint falls back to the built-in single-login
                                // text.
                                content = SPStringUtil.isEmpty(hint) ? "此账号已在其他设备上登录，本设备退出" : hint;
                                is_hint_show = true;
                                rl_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(content);
                                tv_hint_action.setVisibility(View.VISIBLE);
                                tv_hint_action.setText("知道了");
                                // "singlelogin" makes the hint button behave like a background
                                // tap, just closing the overlay.
                                hint_type = "singlelogin";
                                is_ver_expired = false;
                            } catch (Exception error) {
                                LogUtil.printError(error);
                            }
                        }
                    });
                }
                // Cleared whether or not the account was kicked, after the UI work has been
                // posted.
                is_already_send_heartbeat = false;
            }

            @Override
            public void onFailure() {
                is_already_send_heartbeat = false;
            }
        });
    }

    /**
     * The first call only stores the current time and returns false. A stored time at or after now
     * (clock moved back) is replaced the same way. Otherwise it is true when the gap exceeds
     * loadMinHeartbeatGap: stored 1,000,000 and now 1,700,000 gives 700,000 > 600,000, so true.
     */
    public static boolean isNeedSendHeartBeat() {
        long current_timestamp = MyUtil.currentTimeStamp();
        String setting_key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());
        String last_timestamp = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_key));
        if (SPStringUtil.isEmpty(last_timestamp)) {
            SettingEntity.saveSettingItem(setting_key, current_timestamp + "");
            return false;
        }
        long last_timestamp_long = SPStringUtil.toLong(last_timestamp);
        if (current_timestamp <= last_timestamp_long) {
            SettingEntity.saveSettingItem(setting_key, current_timestamp + "");
            return false;
        }

        long diff = current_timestamp - last_timestamp_long;
        return diff > loadMinHeartbeatGap() ? true : false;
    }

    /**
     * Defaults to 10 minutes (600000 ms). A configured gap is read in minutes and converted to ms,
     * with a floor of 180000 (3 minutes): "1" gives 60000, which is raised to 180000, and "5"
     * gives 300000.
     */
    public static long loadMinHeartbeatGap() {
        long needgap = 60 * 10 * 1000;
        String gap = SettingEntity.getHeartbeatTimegap();
        if (!SPStringUtil.isEmpty(gap)) {
            long local_gap = 60 * SPStringUtil.toLong(gap) * 1000;
            if (local_gap < 180000)
                local_gap = 180000;
            return local_gap;
        }
        return needgap;
    }

    /**
     * Low storage only triggers a warning; the checks still run. A stale publish list is
     * downloaded and the method returns, so subject and big files wait for a later call (onResume
     * runs this on each resume). Otherwise each file is checked and downloaded on its own.
     */
    public void checkNetworkUpdate() {
        if (SPDataBase.isMemoryNotEnough())
            SPViewUtil.alertMemoryNotEnough(this);
        if (PublishListEntity.isNeedUpdatePublishList()) {
            PublishListEntity.downloadPublishList(this, null);
            return;
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("cc-hom.zip")) {
            downloadSubjectFile("cc-hom.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-woco.zip")) {
            downloadSubjectFile("ccee-woco.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateBigFile("concha.zip")) {
            NetworkUpdateEntity.downloadBigFile(this, "concha.zip", null);
        }
    }

    /**
     * Empty names are ignored. After "ccee-woco.zip" arrives, ExamEntity.dealNewbieExpression
     * processes its content. Failures are only logged.
     */
    private void downloadSubjectFile(final String fileName) {
        if (SPStringUtil.isEmpty(fileName))
            return;
        NetworkUpdateEntity.downloadSubjectFile(this, fileName, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int i, String s) {
                if (fileName.equals("ccee-woco.zip"))
                    ExamEntity.dealNewbieExpression();
                else if (fileName.equals("cc-hom.zip")) {

                }
            }

            @Override
            public void onFailure(Exception e, int i, String s) {
                LogUtil.printError(e);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            @Override
            public void onPosition(int i, int i1) {

            }
        });
    }

    /**
     * Static form for callers without this activity's handler: it returns on a null activity or
     * empty name and only logs the outcome.
     */
    public static void downloadSubjectFile(Activity activity, final String fileName) {
        if (activity == null || SPStringUtil.isEmpty(fileName))
            return;
        NetworkUpdateEntity.downloadSubjectFile(activity, fileName, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int i, String s) {
                LogUtil.print("ok");
            }

            @Override
            public void onFailure(Exception e, int i, String s) {
                LogUtil.printError(e);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            @Override
            public void onPosition(int i, int i1) {

            }
        });
    }


    /**
     * Builds the SubjectHomeView once inside rl_ki, sets its subject root and flags, and routes
     * its clicks to clickItemBySubjectHomeView. Later calls do nothing.
     */
    private void updateSubjectHomeView() {
        if (subject_home_view == null) {
            subject_home_view = new SubjectHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            subject_home_view.setLayoutParams(layoutParams);
            rl_ki.addView(subject_home_view);
            subject_home_view.parent_activity = this;
            subject_home_view.subject_root = "chinese-travel";
            subject_home_view.is_has_activity = true;
            subject_home_view.is_kihome = true;
            subject_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int param0) {
                    clickItemBySubjectHomeView(event, param, param0);
                }
            });
            subject_home_view.updateUI();
        }
    }

    public void clickItemBySubjectHomeView(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        }
    }

    // 英语-趣墨
    private void updateSubjectArticleView(int param) {
        // Builds the tab-0 view once, returning if the rl_dynamic container is missing. Later
        // calls do nothing, so param has no effect.
        if (subject_article_view == null) {
            if (rl_dynamic == null)
                return;
            subject_article_view = new SubjectModuleView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            subject_article_view.setLayoutParams(layoutParams);
            if (subject_article_view == null)
                return;
            rl_dynamic.addView(subject_article_view);
            subject_article_view.parent_activity = this;
            subject_article_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param1, int param0) {
                    clickItemBySubjectArticleView(event, param1, param0);
                }
            });
            // Every field is assigned before triggerUpdateUI, so the first render already sees
            // module "funny".
            subject_article_view.subject_selected = "chinese-englishhome";
            subject_article_view.subject_root = "";
            subject_article_view.moduleName_selected = "funny";
            subject_article_view.nav_root = "趣墨";
            subject_article_view.filter_text = "";
            subject_article_view.subject_bean = null;
            subject_article_view.title_string = "英语";
            subject_article_view.triggerUpdateUI();
        }
    }

    /**
     * "event-subject-change" from the article view opens the subject switch area.
     */
    public void clickItemBySubjectArticleView(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        } else if (event.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        }
    }

    /// 英语-发现
    private void updateSubjectFindView(int param) {
        // Builds the tab-2 view once with module "discovery". It is attached to rl_statistic, the
        // container that removeEnglishView and onPauseByEnglishHome later remove it from.
        if (subject_find_view == null) {
            if (rl_dynamic == null)
                return;
            subject_find_view = new SubjectModuleView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            subject_find_view.setLayoutParams(layoutParams);
            if (subject_find_view == null)
                return;
            rl_statistic.addView(subject_find_view);
            subject_find_view.parent_activity = this;
            subject_find_view.nav_root = "发现";
            subject_find_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param1, int param0) {
                    clickItemBySubjectFindView(event, param1, param0);
                }
            });
            subject_find_view.subject_selected = "chinese-englishhome";
            subject_find_view.subject_root = "";
            subject_find_view.moduleName_selected = "discovery";
            subject_find_view.filter_text = "";
            subject_find_view.subject_bean = null;
            subject_find_view.title_string = "英语";
            subject_find_view.triggerUpdateUI();
        }
    }

    /**
     * "event-subject-change" from the find view opens the subject switch area.
     */
    public void clickItemBySubjectFindView(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        } else if (event.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        }
    }


    /**
     * The first call builds the view, wires both listeners and sets the static currentPager to
     * param before updateUI. Later calls only slide the pager, and only when param is not -1 and
     * differs from the current page. Tab clicks pass -1, so they keep the current page.
     */
    private void updateLanguageHomeView(int param) {
        if (language_home_view == null) {
            language_home_view = new LanguageHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            language_home_view.setLayoutParams(layoutParams);
            rl_database.addView(language_home_view);
            language_home_view.parent_activity = this;
            language_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String param1, String param2, int param0) {
                    clickItemByLanguageHomeView(param1, param2, param0);
                }
            });
            language_home_view.setOnMyListener(new LanguageHomeView.onMyListener() {
                @Override
                public void onClickFinish() {
                    finish();
                }

                @Override
                public void onClickShowHint(String hint) {
                    clickShowHint(hint);
                }

                @Override
                public void onClickExamSubject() {

                }

                // Each snapshot callback creates and refreshes snapshot_view on first use before
                // showing the requested page.
                @Override
                public void onShowBookIndexSnapshotView(String json, String pageTitle) {
                    if (snapshot_view == null)
                        updateSnapShotView();
                    snapshot_view.showBookIndexSnapshotView(json, pageTitle);
                }

                @Override
                public void onShowBookChapterSnapshotView(String json) {
                    if (snapshot_view == null)
                        updateSnapShotView();
                    snapshot_view.showBookChapterSnapshotView(json);
                }

                @Override
                public void onShowOralCategorySnapshotView(String json) {
                    if (snapshot_view == null)
                        updateSnapShotView();
                    snapshot_view.showOralCategorySnapshotView(json);
                }

                @Override
                public void onShowOralIndexSnapshotView(String json, String pageTitle) {
                    if (snapshot_view == null)
                        updateSnapShotView();
                    snapshot_view.showOralIndexSnapshotView(json, pageTitle);
                }

                @Override
                public void onPagescroll(String param) {
                }
            });
            // Set before updateUI so the first render opens on the requested page.
            LanguageHomeView.currentPager = param;
            language_home_view.updateUI();
        } else {
            if (param != -1 && LanguageHomeView.currentPager != param)
                language_home_view.slidePager(param);
        }
    }

    /**
     * "event-subject-change" opens the subject switch area; "event-side-singleclick" closes this
     * activity.
     */
    public void clickItemByLanguageHomeView(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        } else if (event.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        } else if (event.equals("event-side-singleclick")) {
            finish();
        }
    }


    /**
     * Finds the snapshot view in the layout only once. Every call then re-attaches this activity
     * and refreshes it.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }

    /**
     * Created once inside rl_ki. On later calls pagerList is cleared before updateUI, so the pages
     * are loaded again for the new module. Tab 0 maps to "discovery", 1 to "knowledge", 2 to
     * "activity", and any other value to "discovery".
     */
    private void updateKiHomeView(int param) {
        if (ki_home_view == null) {
            ki_home_view = new KiHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ki_home_view.setLayoutParams(layoutParams);
            rl_ki.addView(ki_home_view);
            ki_home_view.parent_activity = this;
            ki_home_view.is_need_title = true;
            ki_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String param1, String param2, int param0) {
                    clickItemByKiHomeView(param1, param2, param0);
                }
            });
        } else {
            ki_home_view.pagerList = null;
        }
        rl_ki.setVisibility(View.VISIBLE);
        if (param == Fragment_Dynamic)
            ki_home_view.page_module = "discovery";
        else if (param == Fragment_KnowledgeDB)
            ki_home_view.page_module = "knowledge";
        else if (param == Fragment_Find)
            ki_home_view.page_module = "activity";
        else
            ki_home_view.page_module = "discovery";
        ki_home_view.updateUI();
    }

    /**
     * Also receives clicks from collect_home_view. "event-subject-change" opens the switch area
     * and "event-finish" closes the activity.
     */
    private void clickItemByKiHomeView(String param1, String param2, int param0) {
        param1 = SPStringUtil.checkNull(param1);
        if (SPStringUtil.isEmpty(param1)) {

        } else if (param1.equals("event-page-singleclick")) {

        } else if (param1.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        } else if (param1.equals("event-finish")) {
            finish();
        }
    }


    /**
     * Builds the activity view once in rl_middle with a fixed subject and empty filters. updateUI
     * runs before the listener is set, and the listener ignores clicks.
     */
    private void updateKiActivityView(int param) {
        if (ki_activity_view == null) {
            ki_activity_view = new KiActivityView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ki_activity_view.setLayoutParams(layoutParams);
            rl_middle.addView(ki_activity_view);
            ki_activity_view.parent_activity = this;
            ki_activity_view.subject_selected = "chinese-home";
            ki_activity_view.subject_root = "";
            ki_activity_view.filter_text = "";
            ki_activity_view.subject_bean = null;
            ki_activity_view.updateUI();
            ki_activity_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String param1, String param2, int param0) {

                }
            });
        }
    }

    /**
     * Builds the top-level, non-embedded map view once in rl_middle; its clicks go to
     * clickItemByKiMapView.
     */
    private void updateKiMapView(int param) {
        if (ki_map_view == null) {
            ki_map_view = new KiMapView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ki_map_view.setLayoutParams(layoutParams);
            rl_middle.addView(ki_map_view);
            ki_map_view.parent_activity = this;
            ki_map_view.is_first_layer = true;
            ki_map_view.is_embedded = false;
            ki_map_view.is_kihome = true;
            ki_map_view.operation_mode = "";
            ki_map_view.classification_init = "";
            ki_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String param1, String param2, int param0) {
                    clickItemByKiMapView(param1, param2, param0);
                }
            });
            ki_map_view.updateUI();
        }
    }

    /**
     * "event-change" from the map reloads ki_home_view so it picks up the changed subject data.
     */
    private void clickItemByKiMapView(String param1, String param2, int param0) {
        param1 = SPStringUtil.checkNull(param1);
        if (SPStringUtil.isEmpty(param1)) {

        } else if (param1.equals("event-change")) {
            if (ki_home_view != null) {
                ki_home_view.refreshDataAndUIAnyway();
            }
        }
    }


    /**
     * Builds the collect view once in rl_mine and sends its clicks through the KiHomeView handler.
     */
    private void updateCollectHomeView(int param) {
        if (collect_home_view == null) {
            collect_home_view = new CollectHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            collect_home_view.setLayoutParams(layoutParams);
            rl_mine.addView(collect_home_view);
            collect_home_view.parent_activity = this;
            collect_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String param1, String param2, int param0) {
                    clickItemByKiHomeView(param1, param2, param0);
                }
            });
            collect_home_view.updateUI();
        }
    }

    // Data Statistic
    private void updateKiStatisticHomeView(int param) {
        // Builds the statistic view once in rl_statistic.
        if (ki_statistic_view == null) {
            ki_statistic_view = new KiStatisticHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ki_statistic_view.setLayoutParams(layoutParams);
            rl_statistic.addView(ki_statistic_view);
            ki_statistic_view.parent_activity = this;
            ki_statistic_view.updateUI();

        }
    }

    /**
     * Builds the exam statistic view once in rl_statistic, flagged as an embedded statistic page.
     * Its scroll and subject callbacks take no action.
     */
    private void updateStatisticHomeView(int param) {
        if (exam_statistic_view == null) {
            exam_statistic_view = new ExamStatisticView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            exam_statistic_view.setLayoutParams(layoutParams);
            rl_statistic.addView(exam_statistic_view);
            exam_statistic_view.parent_activity = this;
            exam_statistic_view.is_statistic_ui = true;
            exam_statistic_view.is_embedded_page = true;
            exam_statistic_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onClickExamSubject(String subject) {
                }

                @Override
                public void onPagescroll(String param) {
                    if (!SPStringUtil.isEmpty(param)) {
                        if (param.equals("left")) {
                        } else {
                        }
                    }
                }
            });
            exam_statistic_view.triggerUpdateUI();
        }
    }

    /**
     * Builds the Mine view on first need, then calls triggerUpdateUI on every call, so Mine
     * refreshes each time it is selected. param is not used.
     */
    private void updateMineHomeView(int param) {
        if (mine_home_view == null) {
            initMineHomeView();
            if (mine_home_view == null)
                return;
        }
        mine_home_view.triggerUpdateUI();
    }

    /**
     * Builds the Mine view in rl_mine. The two setOnMyListener overloads register a page-scroll
     * listener and a click listener, the latter routed to clickItemByMineHomeView.
     */
    private void initMineHomeView() {
        mine_home_view = new MineHomeView(this);
        if (mine_home_view == null)
            return;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mine_home_view.setLayoutParams(layoutParams);
        rl_mine.addView(mine_home_view);
        mine_home_view.parent_activity = this;
        mine_home_view.setOnMyListener(new MineHomeView.onMyListener() {
            @Override
            public void onPagescroll(String param) {
                if (!SPStringUtil.isEmpty(param)) {
                }
            }
        });
        mine_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String param1, String param2, int param0) {
                clickItemByMineHomeView(param1, param2, param0);
            }
        });
    }

    /**
     * "event-subject-change" from the Mine view opens the subject switch area.
     */
    private void clickItemByMineHomeView(String param1, String param2, int param0) {
        param1 = SPStringUtil.checkNull(param1);
        if (SPStringUtil.isEmpty(param1)) {
        } else if (param1.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        }
    }

    /**
     * Flips the mode while keeping the tab index. Leaving the is_chinese_english mode removes its
     * views, builds the KiHomeView for current_fragment and saves "kihome". The other direction
     * destroys ki_home_view, builds the view for that tab and saves "". Example: on tab 1, moving
     * to ki-home gives a KiHomeView with page_module "knowledge". mine_home_view survives either
     * way.
     */
    private void handleSubjectChange() {
        if (is_chinese_english) {
            removeEnglishView();
            updateFragmentByKiHome(current_fragment, -1);
            SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default", "kihome");
            is_chinese_english = false;
        } else {
            if (ki_home_view != null) {
                ki_home_view.onDestroy();
                rl_ki.removeView(ki_home_view);
            }
            ki_home_view = null;
            updateFragmentByEnglish(current_fragment, -1);
            SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default", "");
            is_chinese_english = true;
        }

    }

    /**
     * Destroys, detaches and nulls the three tab views of the is_chinese_english mode so their
     * builders recreate them later. The Mine view is left in place.
     */
    private void removeEnglishView() {
        if (subject_article_view != null) {
            subject_article_view.onDestroy();
            rl_dynamic.removeView(subject_article_view);
        }
        subject_article_view = null;
        if (language_home_view != null) {
            language_home_view.onDestroy();
            rl_database.removeView(language_home_view);
        }
        language_home_view = null;
        if (subject_find_view != null) {
            subject_find_view.onDestroy();
            rl_statistic.removeView(subject_find_view);
        }
        subject_find_view = null;
    }


    private void hideSubjectSwitchArea() {
        is_subject_switch_visible = false;
        if (rl_subject_switch != null)
            rl_subject_switch.setVisibility(View.GONE);
    }

    /**
     * Shows the switch area and highlights the active mode. flag_chinese is true when
     * "homepage_default" is empty, the same test loadHomePageSetting uses for is_chinese_english,
     * and then entry 1 gets its background. A non-empty value highlights entry 2. Entry 3 is never
     * highlighted.
     */
    public void updateSubjectSwitchArea() {
        if (rl_subject_switch == null)
            return;
        is_subject_switch_visible = true;
        rl_subject_switch.setVisibility(View.VISIBLE);
        if (rl_subject1 == null || rl_subject2 == null)
            return;
        String home_page = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        boolean flag_chinese = SPStringUtil.isEmpty(home_page) ? true : false;
        if (flag_chinese) {
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk1.setVisibility(View.VISIBLE);
            rl_line1.setVisibility(View.GONE);
            rl_line0.setVisibility(View.GONE);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk2.setVisibility(View.GONE);
            rl_line2.setVisibility(View.VISIBLE);
            tv_subject3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk3.setVisibility(View.GONE);
            rl_line3.setVisibility(View.VISIBLE);
        } else {
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk1.setVisibility(View.GONE);
            rl_line1.setVisibility(View.GONE);
            rl_line0.setVisibility(View.VISIBLE);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk2.setVisibility(View.VISIBLE);
            rl_line2.setVisibility(View.GONE);
            tv_subject3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            rl_bk3.setVisibility(View.GONE);
            rl_line3.setVisibility(View.VISIBLE);
        }
    }

    private void hideSubjectSwitchView() {
        is_subject_switch_visible = false;
        if (rl_subject_switch != null)
            rl_subject_switch.setVisibility(View.GONE);
    }

    /**
     * Finds the switch view on first need, returning if the layout lacks it. It then brings the
     * container and view to the front so they cover the tabs, and refreshes the view.
     */
    private void updateSubjectSwitchView() {
        if (rl_subject_switch == null)
            return;
        if (subject_switch_view == null) {
            initSubjectSwitchView();
            if (subject_switch_view == null)
                return;
        }
        is_subject_switch_visible = true;
        rl_subject_switch.setVisibility(View.VISIBLE);
        rl_subject_switch.bringToFront();
        rl_subject_switch.bringChildToFront(subject_switch_view);
        subject_switch_view.updateUI();
    }

    private void initSubjectSwitchView() {
        subject_switch_view = (SPSubjectSwitchView) findViewById(R.id.subject_switch_view);
        if (subject_switch_view == null)
            return;
        subject_switch_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String param1, String param2, int param0) {
                clickItemBySubjectSwitchView(param1, param2, param0);
            }
        });
    }

    /**
     * "event-subject-change" flips the mode and closes the panel, "event-more" opens the map
     * screen, "event-finish" closes the activity and "event-hide" only closes the panel.
     */
    public void clickItemBySubjectSwitchView(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
        } else if (event.equals("event-subject-change")) {
            handleSubjectChange();
            hideSubjectSwitchView();
        } else if (event.equals("event-more")) {
            openKiMapActivity();
        } else if (event.equals("event-finish")) {
            finish();
        } else if (event.equals("event-hide")) {
            hideSubjectSwitchView();
        }
    }

    /**
     * Opens the map screen with a request code that handleActivityResult uses to reload
     * ki_home_view when the result reports a change.
     */
    public void openKiMapActivity() {
        SPViewUtil.openKiMapActivity(this, true, "", "", Constants.KiHomeActivity_Request_KiMapActivity_Code);
    }

    public void clickItem(String event, String param1, int param0) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {

        } else if (event.equals("event-side-singleclick")) {
            clickSideArea();
        }
    }

    private void clickSideArea() {
    }

    /**
     * Resets all four icons to normal and then marks current_fragment as selected.
     * current_fragment must be 0–3 here because it is used as a list index.
     */
    private void updateNavButton() {
        for (int i = 0; i < iv_list.size(); i++) {
            iv_list.get(i).setImageResource(imageResuoltId_normal_list.get(i));
        }
        iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));
    }

    // view op
    private void clickHintBK() {
        // The expiry hint cannot be dismissed by tapping the background.
        if (is_ver_expired) // version
            return;
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * The button's action follows hint_type: "noprivilege" closes the activity, "singlelogin" just
     * dismisses, and anything else (the "version" hint) opens the app market.
     */
    private void clickHintAction() {
        is_hint_show = true;
        if (hint_type.equals("noprivilege"))
            finish();
        else if (hint_type.equals("singlelogin"))
            clickHintBK();
        else
            AppMarketUtils.gotoMarket(MyApplication.getContext());
    }

    /**
     * Hides the action button, so only a background tap or Back can close this hint.
     */
    private void clickShowHint(String hint) {
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(hint);
        is_hint_show = true;
    }

    /**
     * An expired app shows a hint that cannot be dismissed, with hint_type "version". Otherwise
     * the overlay is hidden, which also clears any hint still showing when updateUI runs.
     */
    public void checkAppVersion() {
        if (SettingEntity.isAppExpired()) {
            is_hint_show = true;
            is_ver_expired = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.GONE);
            tv_hint.setText("需升级App到新版本\n内容和功能都有较大更新 ...");
            hint_type = "version";
            return;
        }
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * For Back: an open switch area is closed first, then a dismissable hint. Next the current
     * tab's view handles Back. If nothing consumed it, the switch area is opened and the key is
     * consumed, so Back never reaches super.onKeyDown. With the expiry hint up, result stays false
     * and the switch area opens over it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            if (is_subject_switch_visible) {
                hideSubjectSwitchArea();
                return true;
            } else if (is_hint_show) {
                if (!is_ver_expired && rl_hint != null) {
                    is_hint_show = false;
                    rl_hint.setVisibility(View.GONE);
                    return true;
                }
            } else if (current_fragment == Fragment_Subject) {
                // Tab value 10 is routed to ki_home_view; tabs 12 and 3 get no handling of their
                // own and fall through to the switch area.
                result = ki_home_view == null ? result : ki_home_view.handleWhenBackKeydown();
            } else if (current_fragment == Fragment_Dynamic) {
                result = subject_article_view == null ? result : subject_article_view.handleWhenBackKeydown();
            } else if (current_fragment == Fragment_KnowledgeDB) {
                result = language_home_view == null ? result : language_home_view.handleWhenBackKeydown();
            } else if (current_fragment == Fragment_Middle) {
            } else if (current_fragment == Fragment_Find) {
                result = subject_find_view == null ? result : subject_find_view.handleWhenBackKeydown();
            } else if (current_fragment == Fragment_Mine) {
            }
            if (result)
                return result;

            updateSubjectSwitchArea();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static helper: asks the given snapshot view to handle Back and returns false when there is
     * none.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView snapshot_view) {
        if (snapshot_view != null)
            return snapshot_view.handleWhenBackKeydown();
        return false;
    }

    /**
     * Exceptions from result handling are logged so a bad result cannot crash the home screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception error) {
            LogUtil.printError(error);
        }
    }

    /**
     * Index screens return an "event" extra that updates the word group or book section in
     * language_home_view. Map results reload ki_home_view. The article map returns a "subject"
     * extra to select. A missing or empty event is ignored.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.MainActivity_WordGroupIndexActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Change) {
                String event = "";
                if (data != null)
                    event = SPStringUtil.checkNull(data.getStringExtra("event"));

                if (!SPStringUtil.isEmpty(event) && language_home_view != null)
                    language_home_view.updateWordGroupWhenClickIndex(event);
            }
        } else if (requestCode == Constants.MainActivity_BookChapterActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Change) {
                String event = "";
                if (data != null)
                    event = SPStringUtil.checkNull(data.getStringExtra("event"));

                if (!SPStringUtil.isEmpty(event) && language_home_view != null)
                    language_home_view.updateBookSectionWhenClickIndex(event);
            }
        } else if (requestCode == Constants.MainActivity_BookIndexActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Change) {
                String event = "";
                if (data != null)
                    event = SPStringUtil.checkNull(data.getStringExtra("event"));

                if (!SPStringUtil.isEmpty(event) && language_home_view != null)
                    language_home_view.updateBookSectionWhenClickIndex(event);
            }
        } else if (requestCode == Constants.SubjectHomeActivity_Code) {

        } else if (requestCode == Constants.MainActivity_ExpressionHomeActivity_Code) {
            if (resultCode == RESULT_OK)
                handleResultByDefault(requestCode, resultCode, data);
        } else if (requestCode == Constants.MainActivity_WordVideoHomeActivity_Code) {
            if (resultCode == RESULT_OK)
                handleResultByDefault(requestCode, resultCode, data);
        } else if (requestCode == Constants.KiHomeActivity_Request_KiMapActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Change) {
                if (ki_home_view != null) {
                    ki_home_view.refreshDataAndUIAnyway();
                }
            }
        } else if (requestCode == Constants.SubjectHomeView_Request_KiMapActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Change) {
                if (ki_home_view != null) {
                    ki_home_view.refreshDataAndUIAnyway();
                }
            }
        } else if (requestCode == Constants.KiArticleView_Request_KiMapActivity_Code) {
            if (resultCode == Constants.K_SP_Result_Subject) {
                String subject = SPStringUtil.checkNull(data.getStringExtra("subject"));
                if (ki_home_view != null) {
                    ki_home_view.updateSelectSubject(subject);
                }
            }
        } else if (resultCode == 110) {
            SpUtil.putBoolean("is_login", false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * Refreshes word navigation only when the returned intent sets
     * "is_need_update_word_navigation"; the default is false.
     */
    private void handleResultByDefault(int requestCode, int resultCode, Intent data) {
        if (data.getBooleanExtra("is_need_update_word_navigation", false) && language_home_view != null) {
            language_home_view.refreshWordNavigationView();
        }
    }

    /**
     * rl_subject1 and rl_subject2 both call handleSubjectChange, which flips the mode whichever
     * entry was tapped. rl_subject3 opens the map screen. Exceptions are logged with a fixed
     * prefix.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.iv_1:
                    clickNavButton(Fragment_Dynamic);
                    break;
                case R.id.iv_2:
                    clickNavButton(Fragment_KnowledgeDB);
                    break;
                case R.id.iv_3:
                    clickNavButton(Fragment_Find);
                    break;
                case R.id.iv_4:
                    clickNavButton(Fragment_Mine);
                    break;
                case R.id.rl_hint_bk:
                    clickHintBK();
                    break;
                case R.id.tv_hint_action:
                    clickHintAction();
                    break;
                case R.id.ll_bk_popmenu:
                case R.id.rl_bk_popmenu:
                    hideSubjectSwitchArea();
                    break;
                case R.id.rl_subject1:
                    handleSubjectChange();
                    hideSubjectSwitchArea();
                    break;
                case R.id.rl_subject2:
                    handleSubjectChange();
                    hideSubjectSwitchArea();
                    break;
                case R.id.rl_subject3:
                    openKiMapActivity();
                    hideSubjectSwitchArea();
                    break;
                case R.id.rl_action:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception error) {
            LogUtil.printError("Error MainActivity onClick: " + error);
        }
    }

    /**
     * Clears the in-memory caches of the data libraries in order; onResume calls it each time. An
     * exception stops the remaining clears and is only logged.
     */
    public static void clearCache() {
        try {
            SPViewUtil.clearCache();
            BookIndexLibrary.clearCache();
            BookExpressionLibrary.clearCache();
            BookNeighborEntity.clearCache();
            BookRelationEntity.clearCache();
            OralEntity.clearCache();
            IdiomEntity.clearCache();
            ExamEntity.clearCache();
            WordEntity.clearCache();
            VocabularyEntity.clearCache();
            MaterialEntity.clearCache();
            VideoEntity.clearCache();
            IntroductionEntity.clearCache();
            FindEntity.clearCache();
            AudioFileEntity.clearCache();
        } catch (Exception error) {
            LogUtil.printError(error);
        }
    }

    /**
     * Trims the tab views only in the is_chinese_english mode, then requests garbage collection.
     * super.onPause runs last, even after a logged error.
     */
    @Override
    protected void onPause() {
        try {
            if (is_chinese_english)
                onPauseByEnglishHome();
            System.gc();
        } catch (Exception error) {
            LogUtil.printError(error);
        }
        super.onPause();
    }

    private void onPauseByKiHome() {
    }

    /**
     * Pauses the view of the tab on screen and destroys, detaches and nulls every other view, Mine
     * included. While in the background only one tab view stays in memory; the others are rebuilt
     * when their tab is next chosen.
     */
    private void onPauseByEnglishHome() {
        if (current_fragment == Fragment_Dynamic) {
            if (subject_article_view != null)
                subject_article_view.onPause();
        } else {
            if (subject_article_view != null) {
                subject_article_view.onDestroy();
                rl_dynamic.removeView(subject_article_view);
            }
            subject_article_view = null;
        }

        if (current_fragment == Fragment_KnowledgeDB) {
            if (language_home_view != null)
                language_home_view.onPause();
        } else {
            if (language_home_view != null) {
                language_home_view.onDestroy();
                rl_database.removeView(language_home_view);
            }
            language_home_view = null;
        }

        if (current_fragment == Fragment_Find) {
            if (subject_find_view != null)
                subject_find_view.onPause();
        } else {
            if (subject_find_view != null) {
                subject_find_view.onDestroy();
                rl_statistic.removeView(subject_find_view);
            }
            subject_find_view = null;
        }

        if (current_fragment == Fragment_Mine) {
            if (mine_home_view != null)
                mine_home_view.onPause();
        } else {
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
                rl_mine.removeView(mine_home_view);
            }
            mine_home_view = null;
        }
    }

    /**
     * Resumes the surviving views, checks for file updates unless the app has expired, then clears
     * caches. The inner try keeps an update error from skipping clearCache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (is_chinese_english)
                onResumeByEnglishHome();
            try {
                if (!SettingEntity.isAppExpired())
                    checkNetworkUpdate();
            } catch (Exception error) {
                LogUtil.print(error.toString());
            }
            clearCache();
        } catch (Exception error) {
            LogUtil.printError(error);
        }
    }

    /**
     * Resumes whichever views still exist; after onPauseByEnglishHome that is only the tab that
     * was on screen.
     */
    private void onResumeByEnglishHome() {
        if (subject_article_view != null)
            subject_article_view.onResume();
        if (language_home_view != null)
            language_home_view.onResume();
        if (subject_find_view != null)
            subject_find_view.onResume();
        if (mine_home_view != null)
            mine_home_view.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set first so the heartbeat loop ends the next time it checks the flag, after its current
        // one-minute sleep.
        is_stop_heartbeat = true;
        // Destroys the Mine view and the views of the is_chinese_english mode that still exist;
        // errors are logged so super.onDestroy still runs.
        try {
            if (subject_article_view != null)
                subject_article_view.onDestroy();
            if (language_home_view != null)
                language_home_view.onDestroy();
            if (subject_find_view != null)
                subject_find_view.onDestroy();
            if (mine_home_view != null)
                mine_home_view.onDestroy();
        } catch (Exception error) {
            LogUtil.printError(error);
        }
        super.onDestroy();
    }

}
