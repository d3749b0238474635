/*
 * Runs a four-tab home screen and manages the content view behind each tab, along with a hint
 * overlay, a subject switch panel, a heartbeat thread and background data downloads. Each tab's
 * view is built the first time that tab is shown, added to its container (rl_1 to rl_4) and then
 * switched by visibility. For the first two tabs, the view class depends on whether
 * subject_selected is "chinese-englishhome". updateActivityUI runs initUI once, and then updateUI
 * reloads settings, opens the saved tab and checks the app version. onPause releases the views of
 * tabs that are not on screen, and the update methods rebuild them on the next visit, while
 * onResume resumes the views that remain and starts the data update checks. changeSubject swaps
 * the first two tabs' views and sets refresh flags that each tab consumes when it is next shown.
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
import com.zalrezo.langpool.data.language.BookSentencEntity;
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
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPRecordHomeActivity;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.ui.subject.SubjectHomeView;
import com.zalrezo.langpool.ui.subject.SubjectSwitchView;
import com.zalrezo.langpool.ui.video.KiVideoView;
import com.zalrezo.langpool.ui.video.KiVideoViewByModule;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class KiHomeActivityNoMiddleIcon extends BaseActivity {

    public static final int Param_Code_Audio = 11;

    public static final String Param_Source_Main = "main";


    /**
     * Index of the tab on screen, static so it is shared by every instance of this activity.
     * updateData sets it to -1, so the next clickNavButton always takes the switching branch.
     * clickFragment then stores the tab index, which updateNavButton uses directly as a position
     * in tv_list.
     */
    public static int current_fragment;
    /**
     * Tab indices 0 to 3, in the same order as tv_list, iv_list and both icon resource lists, so
     * each value also serves as a list index. Fragment_Middle and Fragment_Subject lie outside
     * that range: visibilityOfFragmentByEnglish hides every tab view for them, and onKeyDown has
     * an empty branch for Fragment_Middle.
     */
    public static int Fragment_1 = 0;
    public static int Fragment_2 = 1;
    public static int Fragment_3 = 2;
    public static int Fragment_4 = 3;
    public static int Fragment_Middle = 12;
    public static int Fragment_Subject = 10;


    /**
     * pool_id is subject_id followed by "x1". initUI recomputes it from subject_id, so a
     * subject_id assigned before initUI runs carries into pool_id as well.
     */
    public static String subject_id = "001002";
    public static String pool_id = subject_id + "x1";



    /**
     * The four tab labels, filled by initUI in tab order. updateNavButton restyles all of them and
     * then highlights the entry at current_fragment.
     */
    private List<TextView> tv_list;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;

    private List<ImageView> iv_list;

    /**
     * Icon resources for each tab, unselected and selected, kept in tab order so that index i
     * matches iv_list.get(i).
     */
    private List<Integer> imageResuoltId_normal_list;
    private List<Integer> imageResuoltId_selected_list;

    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;

    /**
     * rl_1 holds the first tab's video view, rl_2 the language or QA view, rl_3 the KiHomeView and
     * rl_4 the MineHomeView. Each update method adds its view to one of these containers when the
     * view is created.
     */
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_ki;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;


    /**
     * Overlay that holds the subject switch panel. Its visibility is mirrored in
     * is_subject_switch_visible, which onKeyDown reads to decide whether Back only closes the
     * panel.
     */
    private RelativeLayout rl_subject_switch;

    /**
     * Hint overlay shown for permission, single-login and version messages. The label of
     * tv_hint_action together with hint_type decides what clickHintAction does when it is tapped.
     */
    private RelativeLayout rl_hint;
    private RelativeLayout rl_hint_bk;
    private TextView tv_hint_action;
    private TextView tv_hint;
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

    private RelativeLayout rl_action;

    private TextView tv_action;

    private ImageView iv_image_bk;
    private LinearLayout ll_bottom;

    /**
     * Refresh flags set by changeSubject. Each tab's update method clears its own flag and reloads
     * when it next finds an existing view, so tabs that are not on screen catch up only when they
     * are opened.
     */
    boolean is_need_update_first_fragment = false;
    boolean is_need_update_second_fragment = false;
    boolean is_need_update_third_fragment = false;

    /**
     * Tab views, all null until their tab is first shown. For tab 1 only one of my_video_view and
     * my_video_view_bymodule exists at a time, and for tab 2 only one of language_home_view and
     * qa_home_view, because each creator removes and clears its counterpart.
     */
    private KiVideoView my_video_view;
    private KiVideoViewByModule my_video_view_bymodule;
    private LanguageHomeView language_home_view;
    private SPQAEmbeddedViewWithData qa_home_view;
    private KiHomeView ki_home_view;
    private CollectHomeView collect_home_view;
    public MineHomeView mine_home_view;

    private KiStatisticHomeView ki_statistic_view;
    private ExamStatisticView exam_statistic_view;

    private KiActivityView ki_activity_view;
    private KiMapView ki_map_view;
    private SubjectHomeView subject_home_view;

    /**
     * hint_type is "noprivilege", "singlelogin" or "version" and is set together with the hint
     * text. is_ver_expired marks the hint as blocking, so neither a tap on the backdrop nor Back
     * dismisses it.
     */
    private String hint_type;
    private boolean is_hint_show;
    private boolean is_ver_expired = false;


    private boolean is_stop; //程序是否已经停用

    /**
     * Sampling state for speedAnalyze: the position and time of the last sample and the last speed
     * returned. A last_timestamp of zero means no sample has been taken yet.
     */
    private int last_sum;
    private long last_timestamp;
    private long last_speed;

    //功能区域--弹框-START
    private RelativeLayout rl_bk1;
    private RelativeLayout rl_bk2;
    private RelativeLayout rl_bk3;

    private TextView tv_subject1;
    private TextView tv_subject2;
    private TextView tv_subject3;

    private ImageView iv_subject1;
    private ImageView iv_subject2;
    private ImageView iv_subject3;

    private LinearLayout ll_bk_popmenu;
    private RelativeLayout rl_bk_popmenu;
    private LinearLayout ll_area;

    /**
     * True while the subject switch panel is shown. updateSubjectSwitchArea sets it, the hide
     * methods clear it, and onKeyDown checks it before anything else.
     */
    private boolean is_subject_switch_visible;

    private RelativeLayout rl_line0;
    private RelativeLayout rl_line1;
    private RelativeLayout rl_line2;
    private RelativeLayout rl_line3;

    private RelativeLayout rl_subject1;
    private RelativeLayout rl_subject2;
    private RelativeLayout rl_subject3;

    //功能区域--弹框-END

    private SubjectSwitchView subject_switch_view;
    /**
     * Current subject key. "chinese-englishhome" selects KiVideoView and LanguageHomeView for the
     * first two tabs; any other value selects KiVideoViewByModule and SPQAEmbeddedViewWithData.
     * loadSetting fills it and changeSubject replaces it.
     */
    private String subject_selected = "";


    /**
     * Set by onPause and cleared by onResume after the remaining views are resumed, so the views
     * get onResume only when a pause came before it.
     */
    private boolean is_open_new_activity = false;

    /**
     * Tab that updateUI opens, read by loadSetting from the per-subject
     * "english_home_visible_fragment" setting that clickFragment writes.
     */
    private int setting_fragment;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        // Inflates the four-tab layout. The views in it are looked up later by initUI, which
        // updateActivityUI runs.
        return View.inflate(this, R.layout.activity_main_with_4_bottom_icon, null);
    }

    @Override
    public void updateActivityUI() {
        // iv_1 is null only until initUI has run, so view lookup and listener setup happen once,
        // while updateUI runs on every call. Any exception from either step is logged instead of
        // leaving this method.
        try {
            if (iv_1 == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    public void updateUI() {
        // Order matters here. updateData must reset current_fragment to -1 before clickNavButton
        // runs; otherwise reopening the saved tab would take the same-tab branch and never build
        // or show its view. checkAppVersion comes last and may put the hint overlay over the tab
        // just opened.
        updateData();
        // The background image gives way to the bottom navigation bar once settings are loaded.
        iv_image_bk.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);

        clickNavButton(setting_fragment);
        updateNavButton();

        checkAppVersion();
    }

    public void initUI() {

        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        ll_bottom = (LinearLayout) $(R.id.ll_bottom);

        tv_1 = (TextView) $(R.id.tv_1);
        tv_2 = (TextView) $(R.id.tv_2);
        tv_3 = (TextView) $(R.id.tv_3);
        tv_4 = (TextView) $(R.id.tv_4);

        // Labels and icons both route to onClick, where each label and icon pair maps to the same
        // tab.
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);

        tv_list = new ArrayList<>();
        tv_list.add(tv_1);
        tv_list.add(tv_2);
        tv_list.add(tv_3);
        tv_list.add(tv_4);

        iv_1 = (ImageView) $(R.id.iv_1);
        iv_2 = (ImageView) $(R.id.iv_2);
        iv_3 = (ImageView) $(R.id.iv_3);
        iv_4 = (ImageView) $(R.id.iv_4);

        rl_1 = (RelativeLayout) $(R.id.rl_1);
        rl_2 = (RelativeLayout) $(R.id.rl_2);
        rl_middle = (RelativeLayout) $(R.id.rl_middle);
        rl_ki = (RelativeLayout) $(R.id.rl_ki);
        rl_3 = (RelativeLayout) $(R.id.rl_3);
        rl_4 = (RelativeLayout) $(R.id.rl_4);

        rl_subject_switch = (RelativeLayout) $(R.id.rl_subject_switch);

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

        // The backdrop is made clickable so taps on it reach clickHintBK and do not pass through
        // to the tab view underneath.
        rl_hint_bk.setClickable(true);
        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        // Recomputed from the current subject_id each time initUI runs.
        pool_id = subject_id + "x1";

        // Icon resources are listed in tab order to line up with iv_list.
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

        ll_bk_popmenu = (LinearLayout) $(R.id.ll_bk_popmenu);
        // The pop-up menu parts and subject entries are null-checked before listeners are
        // attached, so a layout without them does not throw during setup.
        if (ll_bk_popmenu != null) {
            ll_bk_popmenu.setOnClickListener(this);
        }

        rl_bk_popmenu = (RelativeLayout) $(R.id.rl_bk_popmenu);
        if (rl_bk_popmenu != null) {
            rl_bk_popmenu.setOnClickListener(this);
        }

        ll_area = (LinearLayout) $(R.id.ll_area);

        // Entries of the subject pop-up. In onClick, rl_subject1 and rl_subject3 open the map
        // screen and close the panel.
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

        if (rl_subject1 != null) {
            rl_subject1.setOnClickListener(this);
        }

        if (rl_subject2 != null) {
            rl_subject2.setOnClickListener(this);
        }

        if (rl_subject3 != null) {
            rl_subject3.setOnClickListener(this);
        }

        // Tapping rl_action closes this activity through onClick.
        rl_action = (RelativeLayout) $(R.id.rl_action);
        tv_action = (TextView) $(R.id.tv_action);

        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }
    }

    public void updateData() {

        // Loads the full subject list into KiMapView first. Then the -1 reset forces the next tab
        // click to rebuild, and loadSetting picks the subject, login user and tab.
        KiMapView.loadSubjectAll();
        current_fragment = -1;
        loadSetting();
    }

    private void loadSetting() {

        // With no saved last subject, the value falls back to "chinese-englishhome", so a first
        // launch shows the English views in the first two tabs.
        subject_selected = SettingEntity.loadSettingItem("chinese", "ui", "last-subject");
        if (SPStringUtil.isEmpty(subject_selected)) {
            subject_selected = "chinese-englishhome";
        }

        // An empty or missing login-user setting clears the login user. A JSON string is parsed
        // into UserBean with the shared Gson. If parsing throws, only the stack trace is printed
        // and the login user set earlier stays in place.
        String strJson = SettingEntity.loadSettingItem("login-user");
        if (strJson == null || strJson.length() == 0) {
            SettingEntity.setLoginUserBean(null);
        } else {
            try {
                UserBean userBean = MyUtil.getGson().fromJson(strJson, UserBean.class);
                SettingEntity.setLoginUserBean(userBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tab setting is keyed by SettingEntity.loadSubject, not by subject_selected, so the
        // two can differ.
        setting_fragment = loadEnglishHomeViewSetting();
    }

    /**
     * 加载首页面
     */
    public static boolean loadHomePageSetting() {
        // True when the current subject has no "homepage_default" setting.
        // updateSubjectSwitchAreaWith3 reads the same key to choose which entry to highlight.
        return SPStringUtil.isEmpty(SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default"));
    }

    /**
     * 加载英语首页面设置
     */
    private int loadEnglishHomeViewSetting() {

        // Returns the tab index that clickFragment saved for the current subject, or Fragment_2
        // when none is saved, so a first launch opens the second tab. The stored value has to be 0
        // to 3, because updateNavButton uses it as an index into tv_list.
        String visible_fragement = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "english_home_visible_fragment");
        return SPStringUtil.isEmpty(visible_fragement) ? Fragment_2 : SPStringUtil.toInteger(visible_fragement);
    }

    /**
     * 加载学科首页面设置
     */
    private int loadSubjectHomeViewSetting() {

        String visible_fragement = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment");
        return SPStringUtil.isEmpty(visible_fragement) ? Fragment_2 : SPStringUtil.toInteger(visible_fragement);
    }

    public void clickMiddleButton() {

        // Opens the collect-paste screen with two empty string arguments.
        SPViewUtil.openCollectPasteActivity(this, "", "");
    }

    /**
     * 切换显示界面
     */
    public void clickNavButton(int fragment_index) {

        // Passes -1 as the page index, which updateLanguageHomeView reads as "keep the current
        // page".
        clickFragment(fragment_index, -1);
    }

    public void clickFragment(int fragment_index, int pager_index) {

        // Tapping the tab that is already on screen rebuilds nothing. Tab 1 asks the English video
        // view to refresh if needed, and tab 2 forwards the tap to LanguageHomeView. The module
        // video and QA views get no call on a repeated tap.
        if (current_fragment == fragment_index) {
            if (current_fragment == Fragment_1) {

                if (my_video_view != null) {
                    my_video_view.checkRefreshDataWhenClickNavButton();
                }

            } else if (current_fragment == Fragment_2) {

                if (language_home_view != null) {
                    language_home_view.clickBottomButton();
                }
            } else if (current_fragment == Fragment_3) {

            } else if (current_fragment == Fragment_4) {

            }

        } else {

            // On a real switch, playback in the outgoing tab's views is stopped first, because
            // those views stay attached and only become invisible. The target tab is then built or
            // refreshed, recorded in current_fragment, and the labels are restyled.
            if (current_fragment == Fragment_1) {
                if (my_video_view != null) {
                    my_video_view.stopAll();
                }
                if (my_video_view_bymodule != null) {
                    my_video_view_bymodule.stopAll();
                }
            }

            if (current_fragment == Fragment_2) {
                if (language_home_view != null) {
                    language_home_view.stopAll();
                }
                if (qa_home_view != null) {
                    qa_home_view.stopAll();
                }
            }

            updateFragment(fragment_index, pager_index);
            current_fragment = fragment_index;

            updateNavButton();

            // The choice is saved under the current subject for loadEnglishHomeViewSetting, except
            // for Fragment_4, so the next start reopens the last tab other than that one. For
            // example, tapping tab 1 saves "0"; tapping tab 4 afterwards leaves "0" stored.
            if (current_fragment != Fragment_4) {
                SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "english_home_visible_fragment", current_fragment + "");
            }
        }
    }

    public void updateFragment(int fragment_index, int pager_index) {

        // The tab's view is built or refreshed before visibility is applied, so a view created in
        // this call is shown in the same call.
        if (fragment_index == Fragment_1) {
            updateFirstFragmentView(pager_index);
        } else if (fragment_index == Fragment_2) {
            updateSecondFragmentView(pager_index);
        } else if (fragment_index == Fragment_3) {
            updateKiHomeView(pager_index);
        } else if (fragment_index == Fragment_4) {
            updateMineHomeView(pager_index);
        }

        visibilityOfFragmentByEnglish(fragment_index);
    }

    public void visibilityOfFragmentByEnglish(int index) {

        // Makes the chosen tab's views visible and sets every other existing tab view to
        // INVISIBLE, so they stay attached and keep their state. Null views are skipped, and an
        // index outside the four tabs hides them all.
        if (index == Fragment_1) {
            if (my_video_view != null) {
                my_video_view.setVisibility(View.VISIBLE);
            }
            if (my_video_view_bymodule != null) {
                my_video_view_bymodule.setVisibility(View.VISIBLE);
            }
        } else {
            if (my_video_view != null) {
                my_video_view.setVisibility(View.INVISIBLE);
            }
            if (my_video_view_bymodule != null) {
                my_video_view_bymodule.setVisibility(View.INVISIBLE);
            }
        }

        if (index == Fragment_2) {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.VISIBLE);
            }
            if (qa_home_view != null) {
                qa_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.INVISIBLE);
            }
            if (qa_home_view != null) {
                qa_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (index == Fragment_3) {
            if (ki_home_view != null) {
                ki_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (ki_home_view != null) {
                ki_home_view.setVisibility(View.INVISIBLE);
            }
        }

        if (index == Fragment_4) {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    //region For Privilege
    String[] privilege_items = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE};

    public void checkSystemPermission() {

        // Collects the permissions from privilege_items that are not yet granted. If any are
        // missing, the whole array is requested under request code 100, and
        // onRequestPermissionsResult then decides whether updateUI runs. With every permission
        // granted, updateUI runs at once.
        List<String> list_denied = new ArrayList<>();
        for (int i = 0; i < privilege_items.length; i++) {
            String permission = privilege_items[i];
            int granted = ContextCompat.checkSelfPermission(this, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                list_denied.add(permission);
            }
        }

        if (list_denied.size() > 0) {
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        } else {
            updateUI();
        }
    }

    public void checkSystemPermissionByOnebyone() {
        // Checks storage write first and internet second, and requests only the first one that is
        // missing, under request codes 2 and 20. Only when both are already granted does it go on
        // to updateUI.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100, from checkSystemPermission, is handled here. Every denied entry
        // sets is_need_hint, even one with no matching message. The overlay then shows the
        // collected messages plus a restart note and a "close" action, whose hint_type makes
        // clickHintAction finish the activity. With every entry granted, the normal updateUI path
        // runs.
        if (requestCode == 100) {
            boolean is_need_hint = false;
            String hint = "";
            // Messages are picked by the name of each requested permission, so they match the
            // permissions that were requested.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Uses the permission name at the same index, or an empty string if
                    // grantResults is longer than permissions; that empty name matches no message
                    // but still counts as denied.
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        hint += "没有获得写存储的权限，\nApp无法缓存数据\n\n";
                    } else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        hint += "没有获得访问网络的权限，\nApp无法获取网络数据\n\n";
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        hint += "没有获得访问设备信息的权限，\nApp无法获取设备标识\n\n";
                    }
                    is_need_hint = true;
                }
            }

            if (is_need_hint) {
                is_hint_show = true;
                rl_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(hint + "可重新启动App进行设置");
                tv_hint_action.setVisibility(View.VISIBLE);
                tv_hint_action.setText("close");
                hint_type = "noprivilege";
                is_ver_expired = false;
            } else {
                updateUI();
            }
        }
    }


    private void triggerDownloadKisysAllZip() {

        if (SPDataBase.isMemoryNotEnough()) {
            return;
        }

        final String filePath = SPDataBase.tempFilePath();
        final String fileName = SPDataBase.fileNameOfAllkiZip();
        String url = SPNetworkComm.urlOfBigDatabaseFile("chinese", "file-publish", fileName);
        DownLoadUtil.getFile(this,
                url,
                filePath,
                fileName,
                new DownLoadUtil.GetHandler() {
                    @Override
                    public void onSuccess(int statusCode, String resultString) {

                        boolean is_success = false;
                        String app_root = SPDataBase.pathOfAllki();
                        is_success = SPDataBase.upZipFile(filePath, fileName, app_root);
                        if (is_success) {
                            PublishListEntity.handlePublishListByAllki();
                            handleDownloadComplete();
                        } else {
                            handleDownloadFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception error, int statusCode, String responseString) {
                        handleDownloadFailure(error);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        handleDownloadFailure(error);
                    }


                    @Override
                    public void onPosition(int position, int sum) {
                    }
                });
    }

    private void handleDownloadComplete() {

        LogUtil.print("DownloadAllZip Success");

    }

    //下载失败不需要做任何处理
    private void handleDownloadFailure(Exception error) {

        LogUtil.print(String.valueOf(error));
    }


    private void updateProgress(int sum, int position) {

        if (is_stop) {
            return;
        }

        String text = "总计：" + sum + "  已下载：" + position + "  下载速度：" + speedAnalyze(position) + " Kbps";
        tv_hint.setText(text);
    }


    /**
     * Returns the download rate in kilobytes per second, based on how much position grew between
     * samples taken at least one second apart. The first call, or a clock that moved backwards,
     * only records a sample and returns 0. A call within 1000 ms of the last sample returns the
     * cached last_speed. Example: a sample of 0 at time 10000 followed by position 409600 at time
     * 12000 gives 409600 × 1000 / 2000 = 204800 bytes per second, and 204800 / 1024 = 200.
     */
    public long speedAnalyze(int position) {
        long curr_time_stamp = MyUtil.currentTimeStamp();
        if (last_timestamp == 0 || curr_time_stamp < last_timestamp) {
            last_timestamp = curr_time_stamp;
            last_sum = position;
            last_speed = 0;
            return 0;
        }

        long diff_timestamp = curr_time_stamp - last_timestamp;
        if (diff_timestamp < 1000) {
            return last_speed;
        }
        long current_speed = 0;

        // A position that did not grow gives a speed of 0, but it still becomes the new sample, so
        // the next rate is measured from it.
        if (position > last_sum) {
            long sum_world_by_byte = position - last_sum;
            current_speed = sum_world_by_byte * 1000 / diff_timestamp;
            current_speed = current_speed / 1024;      //转换成KB
        }
        last_timestamp = curr_time_stamp;
        last_sum = position;
        last_speed = current_speed;

        return current_speed;
    }

    //endregion For Privilege


    //region For HeartBeat

    private boolean is_trigger_upload_userdata = false;  //是否触发Upload用户数据线程
    /**
     * Heartbeat flags. They are volatile because the heartbeat thread reads values written on the
     * UI thread and in network callbacks, and each write has to be seen by the other threads.
     */
    private volatile boolean is_trigger_heartbeat = false;    //是否触发心跳线程
    /**
     * True from the moment sendHeartbeat starts a request until one of its callbacks runs; while
     * it is set, the loop waits instead of sending again.
     */
    private volatile boolean is_already_send_heartbeat = false;   //是否已经发送心跳
    /**
     * Set by onDestroy. The loop checks it at the start of each pass, so the thread ends after its
     * current one-minute sleep at the latest.
     */
    private volatile boolean is_stop_heartbeat = false;    //是否终止心跳(如果已经终止心跳，单点登录功能将没有了)

    public void triggerHeartbeatThread(final Activity activity) {

        // A second call while a thread is running, or any call once the app is expired, does
        // nothing.
        if (is_trigger_heartbeat) {
            return;
        }

        if (SettingEntity.isAppExpired()) {
            return;
        }

        // The flags are reset before the thread starts, so a stop request or a pending send left
        // from an earlier thread neither ends nor blocks the new one.
        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;

        new Thread() {
            public void run() {
                try {
                    // Each pass ends in a one-minute sleep. Without member privilege for the
                    // current subject, or while a send is pending, the pass only waits. Otherwise
                    // it sends when isNeedSendHeartBeat reports that the gap has passed. An
                    // interrupted sleep is printed and the loop continues.
                    while (true) {
                        if (is_stop_heartbeat) {
                            break;
                        }

                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            try {
                                Thread.sleep(1 * 60 * 1000);  //ms, 停一分钟
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (is_already_send_heartbeat) {
                            try {
                                Thread.sleep(1 * 60 * 1000);  //ms, 停一分钟
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (isNeedSendHeartBeat()) {
                            sendHeartbeat(activity);
                        }

                        try {
                            Thread.sleep(1 * 60 * 1000);  //ms, 停一分钟
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // After the loop ends, is_trigger_heartbeat is cleared on the UI thread, so a
                // later triggerHeartbeatThread call can start a new thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            is_trigger_heartbeat = false;
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    public void sendHeartbeat(final Activity activity) {
        // Needs a user id from the login user. With an empty id nothing is sent, and the pending
        // flag stays clear so the loop keeps checking.
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0) {
            return;
        }

        // Marked before the request so the loop cannot send a second heartbeat while this one is
        // pending; both callbacks clear it.
        is_already_send_heartbeat = true;

        PrivilegeEntity.sendHeartbeat(uid, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(boolean is_change, final String hint) {
                // A changed state triggers the following on the UI thread: audio playback is
                // stopped, child activities are finished, and the hint shows the server's text. If
                // that text is empty, a default message about a login on another device is shown
                // instead. hint_type "singlelogin" makes the hint's action simply close it.
                if (is_change) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AudioService.audioService != null && AudioService.audioService.myMediaPlay != null && AudioService.audioService.myMediaPlay.isPlay()) {
                                    AudioService.audioService.myMediaPlay.stop();
                                }
                                MyUtil.finishChildActivity();
                                String real_hint = hint;
                                if (SPStringUtil.isEmpty(real_hint)) {
                                    real_hint = "此账号已在其他设备上登录，本设备退出";
                                }
                                is_hint_show = true;
                                rl_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(real_hint);
                                tv_hint_action.setVisibility(View.VISIBLE);
                                tv_hint_action.setText("知道了");
                                hint_type = "singlelogin";
                                is_ver_expired = false;
                            } catch (Exception e) {
                                LogUtil.printError(e);
                            }
                        }
                    });
                }
                is_already_send_heartbeat = false;
            }

            @Override
            public void onFailure() {
                is_already_send_heartbeat = false;
            }
        });
    }

    public static boolean isNeedSendHeartBeat() {

        // Compares the current time with the time stored under the heartbeat setting key. With no
        // stored time, or a stored time that is not earlier than now, it stores the current time
        // and returns false, so the first check only starts the clock. Otherwise it returns true
        // once the gap exceeds loadMinHeartbeatGap. Example: stored 1000000 and now 1700000 give a
        // gap of 700000 ms, which is more than the 600000 default, so the result is true.
        long current_timestamp = MyUtil.currentTimeStamp();

        String timestamp_key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());
        String timestamp_saved_str = SPStringUtil.checkNull(SettingEntity.loadSettingItem(timestamp_key));

        if (SPStringUtil.isEmpty(timestamp_saved_str)) {
            SettingEntity.saveSettingItem(timestamp_key, current_timestamp + "");
            return false;
        }

        long timestamp_saved = SPStringUtil.toLong(timestamp_saved_str);

        if (current_timestamp <= timestamp_saved) {
            SettingEntity.saveSettingItem(timestamp_key, current_timestamp + "");
            return false;
        }

        long diff = current_timestamp - timestamp_saved;
        if (diff > loadMinHeartbeatGap()) {
            return true;
        }

        return false;
    }

    public static long loadMinHeartbeatGap() {

        // Defaults to 10 minutes (600000 ms). A configured minute count replaces the default but
        // is raised to at least 3 minutes. Example: "2" gives 120000 ms, which is below 180000, so
        // 180000 is used; "15" gives 900000 ms.
        long min_gap = 10 * 60 * 1000;

        String minute = SettingEntity.getHeartbeatTimegap();
        if (!SPStringUtil.isEmpty(minute)) {
            long loaded_min_gap = SPStringUtil.toLong(minute) * 60 * 1000;
            if (loaded_min_gap >= 3 * 60 * 1000) {
                min_gap = loaded_min_gap;
            } else {
                min_gap = 3 * 60 * 1000;
            }
        }

        return min_gap;
    }

    //endregion Upload UserData and HeartBeat


    //region For Update First Activity

    public void checkNetworkUpdate() {

        // Low memory only raises an alert; the update checks below still run.
        if (SPDataBase.isMemoryNotEnough()) {
            SPViewUtil.alertMemoryNotEnough(this);
        }

        // A stale publish list is downloaded on its own, and nothing else is checked on this pass.
        // The subject and large-file checks run on a later call, which onResume makes each time
        // the app is not expired.
        boolean is_need_update_database = PublishListEntity.isNeedUpdatePublishList();
        if (is_need_update_database) {

            PublishListEntity.downloadPublishList(this, null);
        } else {
            String file_name = "";
            boolean is_need_update_subject_file = false;

            // Each subject zip is checked and fetched on its own, so one that is current does not
            // hold back the other. The private downloadSubjectFile chooses its follow-up action by
            // the file name passed here.
            file_name = "cc-hom.zip";
            is_need_update_subject_file = NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name);
            if (is_need_update_subject_file) {
                downloadSubjectFile(file_name);
            }

            file_name = "ccee-woco.zip";
            is_need_update_subject_file = NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name);
            if (is_need_update_subject_file) {
                downloadSubjectFile(file_name);
            }

            //下载大的数据文件
            if (NetworkUpdateEntity.isNeedUpdateBigFile("concom.zip")) {
                // Large files go through NetworkUpdateEntity.downloadBigFile with no callback, so
                // this screen takes no action when they finish.
                NetworkUpdateEntity.downloadBigFile(this, "concom.zip", null);
            }


            if (NetworkUpdateEntity.isNeedUpdateBigFile("concha.zip")) {
                NetworkUpdateEntity.downloadBigFile(this, "concha.zip", null);
            }
        }
    }

    private void downloadSubjectFile(String file_name) {
        // After a successful download, "ccee-woco.zip" leads to ExamEntity.dealNewbieExpression
        // and "cc-hom.zip" makes KiMapView reload its subject list; any other name has no
        // follow-up. Failures are only logged, and an empty name returns before any download
        // starts.
        if (SPStringUtil.isEmpty(file_name)) {
            return;
        }
        NetworkUpdateEntity.downloadSubjectFile(this, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int statusCode, String resultString) {
                if (file_name.equals("ccee-woco.zip")) {
                    ExamEntity.dealNewbieExpression();
                } else if (file_name.equals("cc-hom.zip")) {
                    KiMapView.refreshSubjectAllByAnyway();
                }
            }

            @Override
            public void onFailure(Exception error, int statusCode, String responseString) {
                LogUtil.printError(error);
            }

            @Override
            public void onFailure(Exception error) {
                LogUtil.printError(error);
            }

            @Override
            public void onPosition(int position, int sum) {

            }
        });
    }


    public static void downloadSubjectFile(Activity activity, String file_name) {
        // Performs the same download for callers without an instance. A null activity or an empty
        // name returns early, success has no follow-up, and failures are logged.
        if (activity == null || SPStringUtil.isEmpty(file_name)) {
            return;
        }
        NetworkUpdateEntity.downloadSubjectFile(activity, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int statusCode, String resultString) {

            }

            @Override
            public void onFailure(Exception error, int statusCode, String responseString) {
                LogUtil.printError(error);
            }

            @Override
            public void onFailure(Exception error) {
                LogUtil.printError(error);
            }

            @Override
            public void onPosition(int position, int sum) {

            }
        });
    }

    //endregion For Update First Activity


    //region For KiHome
    private void updateSubjectHomeView() {
        if (subject_home_view == null) {
            subject_home_view = new SubjectHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            subject_home_view.setLayoutParams(layoutParams);
            rl_ki.addView(subject_home_view);
            subject_home_view.parent_activity = this;
            subject_home_view.subject_root = "chinese-travel";
            subject_home_view.is_has_activity = true;
            subject_home_view.is_kihome = true;
            subject_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemBySubjectHomeView(event, param, index);
                }
            });
            subject_home_view.updateUI();
        }
    }


    public void clickItemBySubjectHomeView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        }
    }


    //endregion KiHome


    //region Function region
    private void updateFirstFragmentView(int pager_index) {

        // The English subject gets KiVideoView and any other subject gets KiVideoViewByModule.
        // Each creator removes the other kind from rl_1.
        if (subject_selected.equals("chinese-englishhome")) {
            updateEnglishVideoView(pager_index);
        } else {
            updateSubjectVideoViewByModule(pager_index);
        }
    }


    private void updateEnglishVideoView(int index) {
        // On the first visit, this creates the view, removes any module video view from rl_1,
        // wires up clicks and starts loading through triggerUpdateUI. It returns early while rl_1
        // is unset, that is, before initUI has run. Later visits only call autoPlayVideo.
        if (my_video_view == null) {
            if (rl_1 == null) {
                return;
            }
            my_video_view = new KiVideoView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            my_video_view.setLayoutParams(layoutParams);
            if (my_video_view == null) {
                return;
            }

            // Removing the module video view keeps at most one video view in rl_1, which onKeyDown
            // and onPauseByEnglishHome rely on when they pick the first non-null view.
            if (my_video_view_bymodule != null) {
                rl_1.removeView(my_video_view_bymodule);
                my_video_view_bymodule = null;
            }
            rl_1.addView(my_video_view);
            my_video_view.parent_activity = this;
            my_video_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByMyVideoView(event, param, index);
                }
            });

            my_video_view.parent_activity = this;
            my_video_view.is_chapter = false;
            my_video_view.triggerUpdateUI();

        } else {
            my_video_view.autoPlayVideo();
        }
    }


    public void clickItemByMyVideoView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        }
    }

    private void updateSubjectVideoViewByModule(int index) {
        // The first visit builds the view for subject_selected with module "discovery" and
        // category "all". Later visits reload only when changeSubject has set
        // is_need_update_first_fragment. The flag is cleared first, then the same selection fields
        // are reapplied before needRefreshDataByAll and updateUI.
        if (my_video_view_bymodule == null) {

            if (rl_1 == null) {
                return;
            }

            my_video_view_bymodule = new KiVideoViewByModule(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            my_video_view_bymodule.setLayoutParams(layoutParams);

            if (my_video_view_bymodule == null) {
                return;
            }

            if (my_video_view != null) {
                rl_1.removeView(my_video_view);
                my_video_view = null;
            }

            rl_1.addView(my_video_view_bymodule);
            my_video_view_bymodule.parent_activity = this;
            my_video_view_bymodule.subject_selected = subject_selected;
            my_video_view_bymodule.moduleName_selected = "discovery";
            my_video_view_bymodule.categoryID_selected = "all";
            my_video_view_bymodule.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByMyVideoViewModule(event, param, index);
                }
            });

            my_video_view_bymodule.parent_activity = this;
            my_video_view_bymodule.updateUI();

        } else {
            if (is_need_update_first_fragment) {
                is_need_update_first_fragment = false;

                my_video_view_bymodule.subject_selected = subject_selected;
                my_video_view_bymodule.moduleName_selected = "discovery";
                my_video_view_bymodule.categoryID_selected = "all";

                my_video_view_bymodule.needRefreshDataByAll();
                my_video_view_bymodule.updateUI();
            }
        }
    }

    public void clickItemByMyVideoViewModule(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        }
    }


    private void updateSecondFragmentView(int pager_index) {

        // Follows the same subject split as the first tab: LanguageHomeView for the English
        // subject, otherwise SPQAEmbeddedViewWithData, with each creator removing the other from
        // rl_2.
        if (subject_selected.equals("chinese-englishhome")) {
            updateLanguageHomeView(pager_index);
        } else {
            updateQAHomeView(pager_index);
        }
    }


    private void updateLanguageHomeView(int index) {
        // On creation, the static LanguageHomeView.currentPager is set to index before updateUI,
        // so the first render opens that page. On later visits the view slides only for a real
        // index that differs from the current page, then refreshes through
        // updateWhenClickNavButton. Example: the -1 from clickNavButton keeps whichever page is
        // showing.
        if (language_home_view == null) {
            language_home_view = new LanguageHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            language_home_view.setLayoutParams(layoutParams);

            if (language_home_view == null) {
                return;
            }

            // Removing the QA view keeps at most one tab-2 view in rl_2.
            if (qa_home_view != null) {
                rl_2.removeView(qa_home_view);
                qa_home_view = null;
            }

            rl_2.addView(language_home_view);
            language_home_view.parent_activity = this;
            language_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByLanguageHomeView(event, param, index);
                }
            });

            LanguageHomeView.currentPager = index;
            language_home_view.updateUI();

        } else {

            if (index != -1 && LanguageHomeView.currentPager != index) {
                language_home_view.slidePager(index);
            }
            language_home_view.updateWhenClickNavButton();
        }
    }


    public void clickItemByLanguageHomeView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-subject-change")) {
            updateSubjectSwitchArea();
        } else if (strEvent.equals("event-side-singleclick")) {

        }
    }



    private void updateQAHomeView(int index) {
        // Builds SPQAEmbeddedViewWithData for subject_selected with module "qa", category "all"
        // and an empty root. Later visits reload only when is_need_update_second_fragment is set,
        // reapplying the same fields before needRefreshData and triggerUpdateUI.
        if (qa_home_view == null) {

            qa_home_view = new SPQAEmbeddedViewWithData(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            qa_home_view.setLayoutParams(layoutParams);
            if (qa_home_view == null) {
                return;
            }

            if (language_home_view != null) {
                rl_2.removeView(language_home_view);
                language_home_view = null;
            }

            rl_2.addView(qa_home_view);
            qa_home_view.parent_activity = this;
            qa_home_view.subject_root = "";
            qa_home_view.subject_selected = subject_selected;
            qa_home_view.moduleName_selected = "qa";
            qa_home_view.categoryID_selected = "all";
            qa_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByQAHomeView(event, param, index);
                }
            });

            qa_home_view.triggerUpdateUI();

        } else {

            if (is_need_update_second_fragment) {
                is_need_update_second_fragment = false;
                qa_home_view.subject_root = "";
                qa_home_view.subject_selected = subject_selected;
                qa_home_view.moduleName_selected = "qa";


                qa_home_view.categoryID_selected = "all";
                qa_home_view.needRefreshData();
                qa_home_view.triggerUpdateUI();
            }
        }
    }

    public void clickItemByQAHomeView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-side-singleclick")) {

        } else if (strEvent.equals("event-page-back")) {

        } else if (strEvent.equals("event-finish")) {

        }
    }





    private void updateKiHomeView(int index) {
        // Creates KiHomeView in rl_3 with a title and module "discovery". After that, it reloads
        // only when is_need_update_third_fragment is set. onPause drops ki_home_view whenever tab
        // 3 is not on screen, so a later visit creates it again from scratch.
        if (ki_home_view == null) {
            ki_home_view = new KiHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            ki_home_view.setLayoutParams(layoutParams);
            rl_3.addView(ki_home_view);
            ki_home_view.parent_activity = this;
            ki_home_view.is_need_title = true;
            ki_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByKiHomeView(event, param, index);
                }
            });

            ki_home_view.page_module = "discovery";
            ki_home_view.updateUI();
        } else {

            if (is_need_update_third_fragment) {
                is_need_update_third_fragment = false;
                ki_home_view.needRefreshData();
                ki_home_view.updateUI();
            }
        }
    }



    private void clickItemByKiHomeView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        // event-subject-change opens the subject switch panel, and event-finish closes this
        // activity.
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-page-singleclick")) {


        } else if (strEvent.equals("event-subject-change")) {
            updateSubjectSwitchArea();

        } else if (strEvent.equals("event-finish")) {
            this.finish();
        }
    }




    private void updateKiActivityView(int index) {
        if (ki_activity_view == null) {
            ki_activity_view = new KiActivityView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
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
                public void onClickItem(String event, String param, int index) {

                }
            });
        }
    }


    private void updateKiMapView(int index) {
        if (ki_map_view == null) {
            ki_map_view = new KiMapView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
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
                public void onClickItem(String event, String param, int index) {
                    clickItemByKiMapView(event, param, index);
                }
            });
            ki_map_view.updateUI();
        }
    }

    private void clickItemByKiMapView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-change")) {
            if (ki_home_view != null) {
                ki_home_view.refreshDataAndUIAnyway();
            }
        }
    }


    private void updateCollectHomeView(int index) {
        if (collect_home_view == null) {
            collect_home_view = new CollectHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            collect_home_view.setLayoutParams(layoutParams);
            rl_4.addView(collect_home_view);
            collect_home_view.parent_activity = this;
            collect_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String param, int index) {
                    clickItemByKiHomeView(event, param, index);
                }
            });
            collect_home_view.updateUI();
        }
    }


    private void updateKiStatisticHomeView(int index) {
        if (ki_statistic_view == null) {
            ki_statistic_view = new KiStatisticHomeView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            ki_statistic_view.setLayoutParams(layoutParams);
            rl_3.addView(ki_statistic_view);
            ki_statistic_view.parent_activity = this;
            ki_statistic_view.updateUI();
        }
    }

    private void updateStatisticHomeView(int index) {
        if (exam_statistic_view == null) {
            exam_statistic_view = new ExamStatisticView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            exam_statistic_view.setLayoutParams(layoutParams);

            rl_3.addView(exam_statistic_view);
            exam_statistic_view.parent_activity = this;
            exam_statistic_view.is_statistic_ui = true;
            exam_statistic_view.is_embedded_page = true;
            exam_statistic_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onPagescroll(String event) {
                    if (!SPStringUtil.isEmpty(event)) {
                        if (event.equals("left")) {

                        }
                    }
                }

                @Override
                public void onClickExamSubject(String data) {

                }
            });
            exam_statistic_view.triggerUpdateUI();
        }
    }

    private void updateMineHomeView(int index) {
        // Unlike the other tabs, this one calls triggerUpdateUI on every visit, not only after a
        // subject change.
        if (mine_home_view == null) {

            initMineHomeView();
            if (mine_home_view == null) {
                return;
            }
        }

        mine_home_view.triggerUpdateUI();
    }

    private void initMineHomeView() {

        // Registers two listeners through overloads of setOnMyListener: one for page scrolls and
        // one for item clicks, which go to clickItemByMineHomeView. The view goes into rl_4 and is
        // shown or hidden by visibilityOfFragmentByEnglish.
        mine_home_view = new MineHomeView(this);
        if (mine_home_view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        mine_home_view.setLayoutParams(layoutParams);

        rl_4.addView(mine_home_view);
        mine_home_view.parent_activity = this;
        mine_home_view.setOnMyListener(new MineHomeView.onMyListener() {
            @Override
            public void onPagescroll(String event) {
                if (SPStringUtil.isEmpty(event)) {
                }
            }
        });
        mine_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param, int index) {
                clickItemByMineHomeView(event, param, index);
            }
        });
    }

    private void clickItemByMineHomeView(String event, String param, int index) {

        String strEvent = SPStringUtil.checkNull(event);
        // event-show-subject-switch opens the subject switch panel; the other events take no
        // action here.
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-subject-change")) {

        } else if (strEvent.equals("event-show-subject-switch")) {
            updateSubjectSwitchArea();
        }
    }
    //endregion Function region


    //region Popup Subject Switch Area

    private void clickSideArea() {

    }


    private void handleSubjectChange() {

    }

    private void hideSubjectSwitchArea() {
        // Clears the flag even when the panel view is missing, so onKeyDown stops treating Back as
        // a request to close the panel.
        is_subject_switch_visible = false;
        if (rl_subject_switch != null) {
            rl_subject_switch.setVisibility(View.GONE);
        }
    }

    public void updateSubjectSwitchArea() {

        // Shows the panel and marks it visible before filling it, so a failure inside
        // updateSubjectSwitchView leaves the panel open and only shows a toast. With no panel in
        // the layout, nothing happens.
        if (rl_subject_switch == null) {
            return;
        }

        is_subject_switch_visible = true;
        rl_subject_switch.setVisibility(View.VISIBLE);

        try {
            updateSubjectSwitchView();
        } catch (Exception e) {
            ToastUtil.show("updateSubjectSwitchView Exception");
        }
    }

    public void updateSubjectSwitchAreaWith3() {

        // Shows the panel, then highlights one of three entries based on the homepage_default
        // setting. With nothing saved, entry 1 gets its background and entries 2 and 3 show their
        // divider lines. With a value saved, entry 2 gets the background and entry 1 shows
        // rl_line0 instead. Entry 3 never gets its background here. If any of the three entries is
        // missing from the layout, the method returns after showing the panel.
        if (rl_subject_switch == null) {
            return;
        }

        is_subject_switch_visible = true;
        rl_subject_switch.setVisibility(View.VISIBLE);

        if (rl_subject1 == null || rl_subject2 == null || rl_subject3 == null) {
            return;
        }
        String strLast = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        if (SPStringUtil.isEmpty(strLast)) {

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
        if (rl_subject_switch != null) {
            rl_subject_switch.setVisibility(View.GONE);
        }
    }
    private void updateSubjectSwitchView() {
        // Binds the panel's SubjectSwitchView from the layout on first use and refreshes it each
        // time the panel is shown. If the layout has no such view, nothing is refreshed.
        if (rl_subject_switch == null) {

            return;
        }

        if (subject_switch_view == null) {
            initSubjectSwitchView();
            if (subject_switch_view == null) {
                return;
            }
        }

        subject_switch_view.triggerUpdateUI();
    }

    private void initSubjectSwitchView() {

        // The view comes from the inflated layout rather than being created here. Its clicks are
        // routed to clickItemBySubjectSwitchView.
        subject_switch_view = (SubjectSwitchView)findViewById(R.id.pop_subject_switch_view);
        if (subject_switch_view == null) {
            return;
        }

        subject_switch_view.parent_activity = this;
        subject_switch_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param, int index) {
                clickItemBySubjectSwitchView(event, param, index);
            }
        });
    }

    public void clickItemBySubjectSwitchView(String event, String param, int index) {

        // event-subject-change passes the chosen subject key in param to changeSubject. The two
        // hide events close the panel, and event-finish closes the activity.
        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-subject-change")) {

            String param_subject = SPStringUtil.checkNull(param);
            changeSubject(param_subject);

        } else if (strEvent.equals("event-hide-subject-switch")) {

            hideSubjectSwitchView();
        } else if (strEvent.equals("event-hide")) {

            hideSubjectSwitchView();
        } else if (strEvent.equals("event-finish")) {

            this.finish();

        }
    }

    public void openKiMapActivity() {
        // Opens the map screen for a result. A K_SP_Result_Change reply makes handleActivityResult
        // reload KiHomeView.
        SPViewUtil.openKiMapActivity(this, true, "", "", Constants.KiHomeActivity_Request_KiMapActivity_Code);
    }
    //endregion Popup Subject Switch Area


    //region Change Subject
    private void changeSubject(String new_subject) {

        // The panel closes first, so even an ignored choice dismisses it. An empty key, or the key
        // already in use, changes nothing after that.
        hideSubjectSwitchView();

        String new_subject_select =  SPStringUtil.checkNull(new_subject);
        String old_subject_select =  SPStringUtil.checkNull(subject_selected);
        subject_selected = old_subject_select;
        if (SPStringUtil.isEmpty(new_subject_select) || new_subject_select.equals(old_subject_select)) {
            return;
        }

        // Leaving the English subject stops, detaches and drops the English video and language
        // views, so the module views are built in their place.
        if (old_subject_select.equals("chinese-englishhome")) {


            if (my_video_view != null) {
                my_video_view.stopAll();
                rl_1.removeView(my_video_view);
                my_video_view = null;
            }

            if (language_home_view != null) {
                language_home_view.stopAll();
                rl_2.removeView(language_home_view);
                language_home_view = null;
            }
        }


        // Entering the English subject does the same for the module video and QA views. Between
        // two non-English subjects the module views are kept and refresh through the flags below.
        if (new_subject_select.equals("chinese-englishhome")) {


            if (my_video_view_bymodule != null) {
                my_video_view_bymodule.stopAll();
                rl_1.removeView(my_video_view_bymodule);
                my_video_view_bymodule = null;
            }

            if (qa_home_view != null) {
                qa_home_view.stopAll();
                rl_2.removeView(qa_home_view);
                qa_home_view = null;
            }
        }

        // All three flags are set, but only the tab on screen is updated now; the other tabs pick
        // up their flag when next shown. The tab-4 update runs triggerUpdateUI whether or not a
        // flag is set.
        subject_selected = new_subject_select;
        is_need_update_first_fragment = true;
        is_need_update_second_fragment = true;
        is_need_update_third_fragment = true;

        if (current_fragment == Fragment_1) {
            updateFirstFragmentView(-1);
        } else if (current_fragment == Fragment_2) {
            updateSecondFragmentView(-1);
        } else if (current_fragment == Fragment_3) {
            updateKiHomeView(-1);
        } else if (current_fragment == Fragment_4) {
            updateMineHomeView(-1);
        }
    }
    //endregion Change Subject



    //region Other Function

    private void updateNavButton() {

        // Resets all four labels to gray at size 17, then marks current_fragment brown at size 20.
        // current_fragment must be 0 to 3 here because it indexes tv_list, so this has to run
        // after clickNavButton has set a tab. The bottom bar uses the dark bar image on tab 1 and
        // white on the others.
        for (int i = 0; i < tv_list.size(); i++) {
            TextView tv = tv_list.get(i);
            tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv.setTextSize(17);
        }

        TextView tv = tv_list.get(current_fragment);
        tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        tv.setTextSize(20);

        if (ll_bottom != null) {
            if (current_fragment == Fragment_1) {
                ll_bottom.setBackgroundResource(R.mipmap.bar_black);
            } else {
                ll_bottom.setBackgroundResource(R.color.colorWhiteFull);
            }
        }
    }

    private void updateNavButtonByIcon() {

        for (int i = 0; i < iv_list.size(); i++) {
            ImageView iv = iv_list.get(i);
            iv.setImageResource(imageResuoltId_normal_list.get(i));
        }

        ImageView iv = iv_list.get(current_fragment);
        iv.setImageResource(imageResuoltId_selected_list.get(current_fragment));

        if (ll_bottom != null) {
            if (current_fragment == Fragment_1) {
                ll_bottom.setBackgroundResource(R.mipmap.bar_black);
            } else {
                ll_bottom.setBackgroundResource(R.color.colorWhiteFull);
            }
        }
    }


    private void clickHintBK() {
        // While the version is expired, a tap on the hint backdrop opens the app market instead of
        // closing the hint, so the hint cannot be dismissed that way.
        if (is_ver_expired) {
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        } else {
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    private void clickHintAction() {
        // Acts according to hint_type: "noprivilege" finishes the activity, "singlelogin" closes
        // the hint through clickHintBK, and any other type, such as "version", opens the app
        // market.
        is_hint_show = true;

        if (hint_type.equals("noprivilege")) {
            finish();

        } else if (hint_type.equals("singlelogin")) {
            clickHintBK();

        } else {
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }

    private void clickShowHint(String hint) {
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint_action.setVisibility(View.GONE);
        tv_hint.setText(hint);
        is_hint_show = true;
    }

    public void checkAppVersion() {

        // Expiry takes priority over an available update. Both cases show the hint with an upgrade
        // action and hint_type "version", but only expiry sets is_ver_expired, which blocks
        // dismissal by backdrop or Back. A server description is appended after the fixed first
        // line, or a default second line is used when the description is empty. With neither
        // condition, the hint is hidden, which also removes any hint shown earlier.
        boolean is_need_hint_version = SettingEntity.isVerNeedHint();
        boolean is_expired = SettingEntity.isAppExpired();
        if (is_expired) {
            is_hint_show = true;
            is_ver_expired = true;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.VISIBLE);
            tv_hint_action.setText("升级版本");

            String desc = SettingEntity.appExpiredDesc();
            if (SPStringUtil.isEmpty(desc)) {
                desc = "需升级App到新版本\n内容和功能都有很大更新 ...";
            } else {
                desc = "需升级App到新版本\n" + desc;
            }

            tv_hint.setText(desc);
            hint_type = "version";
        } else if (is_need_hint_version) {
            is_hint_show = true;
            is_ver_expired = false;
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint_action.setVisibility(View.VISIBLE);
            tv_hint_action.setText("升级版本");

            String desc = SettingEntity.verHintDesc();
            if (SPStringUtil.isEmpty(desc)) {
                desc = "App发布新版本了\n内容和功能都有较大更新 ...";
            } else {
                desc = "App发布新版本了\n" + desc;
            }

            tv_hint.setText(desc);
            hint_type = "version";
        } else {
            is_hint_show = false;
            rl_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: an open subject panel is closed; a dismissable hint is
        // closed; with neither open, the tab on screen may consume the key through its own
        // handleWhenBackKeydown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            boolean is_handled = false;
            if (is_subject_switch_visible) {
                hideSubjectSwitchArea();
                return true;
            } else if (is_hint_show) {
                // An expired-version hint stays open, and Back falls through to the code below,
                // which finishes the activity because the app is expired.
                if (!is_ver_expired && rl_hint != null) {
                    is_hint_show = false;
                    rl_hint.setVisibility(View.GONE);
                    return true;
                }
            } else {

                if (current_fragment == Fragment_1) {

                    if (my_video_view != null) {
                        is_handled = my_video_view.handleWhenBackKeydown();
                    } else if (my_video_view_bymodule != null) {
                        is_handled = my_video_view_bymodule.handleWhenBackKeydown();
                    }

                } else if (current_fragment == Fragment_2) {

                    if (language_home_view != null) {
                        is_handled = language_home_view.handleWhenBackKeydown();
                    }

                    // Only one of the two tab-2 views exists at a time, so this check never
                    // overwrites a result from the language view.
                    if (qa_home_view != null) {
                        is_handled = qa_home_view.handleWhenBackKeydown();
                    }

                } else if (current_fragment == Fragment_Middle) {

                } else if (current_fragment == Fragment_3) {

                    if (ki_home_view != null) {
                        is_handled = ki_home_view.handleWhenBackKeydown();
                    }

                } else if (current_fragment == Fragment_4) {

                }
            }

            // A Back press that no view consumed never reaches the default handling. An expired
            // app finishes; otherwise the subject switch panel opens. True is returned either way.
            if (is_handled) {
                return is_handled;
            } else {

                boolean is_expired = SettingEntity.isAppExpired();
                if (is_expired) {
                    this.finish();
                } else {
                    updateSubjectSwitchArea();
                }
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean handleWhenBackKeydown(SPSnapshotView view) {
        // Returns false for a null view; otherwise it returns whatever the view reports.
        boolean is_handled = false;

        if (view != null) {
            is_handled = view.handleWhenBackKeydown();
        }
        return is_handled;
    }
    //endregion Other Function


    public void clickItem(String event, String param, int index) {
        String strEvent = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(strEvent)) {

        } else if (strEvent.equals("event-side-singleclick")) {
            clickSideArea();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling runs inside a catch, so a failure, such as a null data Intent reaching
        // handleResultByDefault, is logged instead of escaping.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {

        String strEvent = "";
        // Word group, book chapter and book index screens report K_SP_Result_Change with an
        // "event" extra, which LanguageHomeView uses to jump to a word group or book section. An
        // empty event or a missing language view does nothing.
        if (requestCode == Constants.MainActivity_WordGroupIndexActivity_Code) {

            if (resultCode == Constants.K_SP_Result_Change) {
                if (data != null) {
                    strEvent = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if (!SPStringUtil.isEmpty(strEvent)) {
                    if (language_home_view != null) {
                        language_home_view.updateWordGroupWhenClickIndex(strEvent);
                    }
                }
            }

        } else if (requestCode == Constants.MainActivity_BookChapterActivity_Code) {

            if (resultCode == Constants.K_SP_Result_Change) {
                if (data != null) {
                    strEvent = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if (!SPStringUtil.isEmpty(strEvent)) {
                    if (language_home_view != null) {
                        language_home_view.updateBookSectionWhenClickIndex(strEvent);
                    }
                }
            }

        } else if (requestCode == Constants.MainActivity_BookIndexActivity_Code) {

            if (resultCode == Constants.K_SP_Result_Change) {
                if (data != null) {
                    strEvent = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if (!SPStringUtil.isEmpty(strEvent)) {
                    if (language_home_view != null) {
                        language_home_view.updateBookSectionWhenClickIndex(strEvent);
                    }
                }
            }

        } else if (requestCode == Constants.SubjectHomeActivity_Code) {
            // no action for this request

        } else if (requestCode == Constants.MainActivity_ExpressionHomeActivity_Code) {
            // Expression and word video screens report with RESULT_OK, after which
            // handleResultByDefault may rebuild the word navigation.
            if (resultCode == RESULT_OK) {
                handleResultByDefault(requestCode, resultCode, data);
            }
        } else if (requestCode == Constants.MainActivity_WordVideoHomeActivity_Code) {
            if (resultCode == RESULT_OK) {
                handleResultByDefault(requestCode, resultCode, data);
            }
        } else if (requestCode == Constants.KiHomeActivity_Request_KiMapActivity_Code) {


            // Both map request codes reload KiHomeView on K_SP_Result_Change, whichever screen
            // opened the map.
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

            // K_SP_Result_Subject carries the chosen subject in the "subject" extra, which is
            // passed to KiHomeView.updateSelectSubject.
            if (resultCode == Constants.K_SP_Result_Subject) {
                String param_subject = SPStringUtil.checkNull(data.getStringExtra("subject"));
                if (ki_home_view != null) {
                    ki_home_view.updateSelectSubject(param_subject);
                }
            }

        }else if (resultCode == 110) {

            // resultCode 110 is checked only when the request code matched none of the branches
            // above. It clears the "is_login" flag, starts SplashActivity and closes this screen.
            SpUtil.putBoolean("is_login", false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();


        }
    }

    private void handleResultByDefault(int requestCode, int resultCode, Intent data) {
        // data must not be null here. The extra defaults to false, so a reply without it leaves
        // the word navigation unchanged.
        boolean is_need_update_word_navigation = data.getBooleanExtra("is_need_update_word_navigation", false);
        if (is_need_update_word_navigation && language_home_view != null) {
            language_home_view.refreshWordNavigationView();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The icon and label of each tab share a case and go through clickNavButton. Taps on
            // the pop-up backdrop close the subject panel, and subject entries 1 and 3 open the
            // map screen and then close the panel. Any exception is logged.
            switch (view.getId()) {

                case R.id.iv_2:
                case R.id.tv_2:
                    clickNavButton(Fragment_2);
                    break;

                case R.id.iv_3:
                case R.id.tv_3:
                    clickNavButton(Fragment_3);
                    break;

                case R.id.iv_1:
                case R.id.tv_1:
                    clickNavButton(Fragment_1);
                    break;

                case R.id.iv_4:
                case R.id.tv_4:
                    clickNavButton(Fragment_4);
                    break;

                case R.id.ll_bk_popmenu:
                case R.id.rl_bk_popmenu:
                    hideSubjectSwitchArea();
                    break;

                case R.id.rl_subject1:
                    openKiMapActivity();
                    hideSubjectSwitchArea();
                    break;


                case R.id.rl_subject3:
                    openKiMapActivity();
                    hideSubjectSwitchArea();
                    break;

                case R.id.rl_hint_bk:

                    clickHintBK();
                    break;
                case R.id.tv_hint_action:
                    clickHintAction();
                    break;
                case R.id.rl_action:
                    finish();
                    break;

            }
        } catch (Exception e) {
            LogUtil.printError("Error MainActivity onClick: " + e);
        }
    }


    //region For User Data
    private boolean is_trigger_request_privilege = false;   //是否触发请求特权信息
    //endregion For User Data

    public static void clearCache() {
        // Clears the shared view cache and each content library's cache. All the calls share one
        // try block, so an exception in one call skips the calls after it and is only logged.
        try {
            SPViewUtil.clearCache();
            BookIndexLibrary.clearCache();
            BookExpressionLibrary.clearCache();
            BookNeighborEntity.clearCache();
            BookRelationEntity.clearCache();
            BookSentencEntity.clearCache();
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
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    protected void onPause() {
        try {
            // The flag tells onResume to resume the surviving views. Tab views are paused or
            // released before super.onPause, and System.gc only requests a collection.
            is_open_new_activity = true;
            onPauseByEnglishHome();
            System.gc();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onPause();
    }

    private void onPauseByEnglishHome() {
        // The views of the tab on screen are paused. Those of every other tab are destroyed,
        // removed from their containers and set to null, and the update methods rebuild them on
        // the next visit. Example: pausing on tab 2 keeps the language or QA view and drops the
        // video, KiHome and Mine views. The else-if pairs rely on at most one view existing per
        // tab.
        if (current_fragment == Fragment_1) {
            if (my_video_view != null) {
                my_video_view.onPause();
            } else if (my_video_view_bymodule != null) {
                my_video_view_bymodule.onPause();
            }
        } else {

            if (my_video_view != null) {
                my_video_view.onDestroy();
                rl_1.removeView(my_video_view);
                my_video_view = null;
            } else if (my_video_view_bymodule != null) {
                my_video_view_bymodule.onDestroy();
                rl_1.removeView(my_video_view_bymodule);
                my_video_view_bymodule = null;
            }
        }

        if (current_fragment == Fragment_2) {
            if (language_home_view != null) {
                language_home_view.onPause();
            } else if (qa_home_view != null) {
                qa_home_view.onPause();
            }
        } else {

            if (language_home_view != null) {
                language_home_view.onDestroy();
                rl_2.removeView(language_home_view);
                language_home_view = null;
            } else if (qa_home_view != null) {
                qa_home_view.onDestroy();
                rl_2.removeView(qa_home_view);
                qa_home_view = null;
            }
        }

        if (current_fragment == Fragment_3) {
            if (ki_home_view != null) {
                ki_home_view.onPause();
            }
        } else {
            if (ki_home_view != null) {
                ki_home_view.onDestroy();
                rl_3.removeView(ki_home_view);
            }
            ki_home_view = null;
        }


        if (current_fragment == Fragment_4) {
            if (mine_home_view != null) {
                mine_home_view.onPause();
            }

        } else {
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
                rl_4.removeView(mine_home_view);
            }

            mine_home_view = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The open counters of the record, section and expression screens are reset every time
            // this screen comes back.
            SPRecordHomeActivity.clearOpenCount();
            // Views are resumed only after a pause, and views released in onPauseByEnglishHome are
            // no longer there to resume.
            if (is_open_new_activity) {
                onResumeWhenOpenNewActivity();
                is_open_new_activity = false;
            }

            SectionHomeActivity.resetOpenCount();
            ExpressionHomeActivity.resetOpenCount();

            try {
                // The update checks run on every resume unless the app is expired. They sit in
                // their own try block, so a failure is logged with its message only.
                boolean is_expired = SettingEntity.isAppExpired();
                if (!is_expired) {
                    checkNetworkUpdate();
                }
            } catch (Exception e) {
                LogUtil.print(e.toString());
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void onResumeWhenOpenNewActivity() {
        // Calls onResume on each tab view that still exists. After onPauseByEnglishHome, those are
        // at most the views of the tab that was on screen.
        if (my_video_view != null) {
            my_video_view.onResume();
        }

        if (my_video_view_bymodule != null) {
            my_video_view_bymodule.onResume();
        }

        if (language_home_view != null) {
            language_home_view.onResume();
        }

        if (qa_home_view != null) {
            qa_home_view.onResume();
        }

        if (ki_home_view != null) {
            ki_home_view.onResume();
        }

        if (mine_home_view != null) {
            mine_home_view.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The heartbeat stop flag is set first, and the thread sees it at its next loop check,
        // after its current sleep ends. Each existing tab view then gets onDestroy before the base
        // class runs.
        is_stop_heartbeat = true;
        try {
            if (my_video_view != null) {
                my_video_view.onDestroy();
            }
            if (my_video_view_bymodule != null) {
                my_video_view_bymodule.onDestroy();
            }
            if (language_home_view != null) {
                language_home_view.onDestroy();
            }
            if (qa_home_view != null) {
                qa_home_view.onDestroy();
            }
            if (ki_home_view != null) {
                ki_home_view.onDestroy();
            }
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        super.onDestroy();
    }
}
