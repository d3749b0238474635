/*
 * Runs the app's main screen, where a bottom bar switches among page views built only on first
 * visit and placed full size in fixed containers, with one page visible at a time.
 * updateActivityUI looks up the views once; updateUI then reads the saved subject, login user and
 * start page, shows that page and runs the version check. clickFragment stops the page being left,
 * builds or refreshes the new one, and saves its id for the current subject. A hint panel, a timed
 * hint view and a subject switch panel sit over the pages, and Back closes them before any page
 * sees the key. On pause the hidden pages are destroyed; on resume data files are checked for
 * download, and a background heartbeat loop can sign the user out when a reply sets its flag.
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
import com.zalrezo.langpool.bean.OutlineBean;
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
import com.zalrezo.langpool.data.language.BookSearchLibrary;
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
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPRecordHomeActivity;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.ui.subject.SubjectHomeView;
import com.zalrezo.langpool.ui.subject.SubjectPictureListView;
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

public class KiHomeActivity extends BaseActivity {
    public static final String Param_Source_Main = "main";
    public static final int Param_Code_Audio = 11;
    /**
     * Page ids. Fragment_1 to Fragment_4 equal 0 to 3, so they double as indexes into tv_list and
     * iv_list, which initUI fills in that order. Fragment_Middle is 10, outside that range, so
     * updateNavButton styles its button separately instead of through the lists.
     */
    public static int Fragment_1 = 0;
    public static int Fragment_2 = 1;
    public static int Fragment_3 = 2;
    public static int Fragment_4 = 3;
    public static int Fragment_Subject = 11;

    public static int Fragment_Middle = 10;
    /**
     * Id of the page now shown, held statically. updateData sets it to -1, so the next
     * clickNavButton never takes the same-page early return and always builds and shows the start
     * page.
     */
    public static int current_fragment;

    private RelativeLayout rl_ki ,
            rl_1, rl_2, rl_3, rl_4 , rl_subject_switch;
    private LinearLayout ll_bottom;
    private TextView tv_1, tv_2, tv_4, tv_3,tv_middle;
    private List<TextView> tv_list;

    /**
     * changeSubject raises all three together. The builders for the first, second and third pages
     * each check their own flag on the next visit, clear it, and reload the existing view with the
     * new subject instead of creating a new one.
     */
    boolean is_need_update_first_fragment = false;
    boolean is_need_update_second_fragment = false;
    boolean is_need_update_third_fragment = false;


    /**
     * iv_list holds the four bottom icons in page-id order, matching tv_list.
     */
    private ImageView iv_1, iv_2, iv_3, iv_4 , iv_middle , iv_gap;
    private List<ImageView> iv_list;

    private ImageView iv_image_bk;
    private SubjectHomeView subject_home_view;

    /**
     * Mipmap ids for the icons in the same order as iv_list; updateNavButtonByIcon pairs them with
     * the icons by index.
     */
    private List<Integer> imageResuoltId_normal_list, imageResuoltId_selected_list;

    /**
     * Page views, each created on first visit by its update method and added full size to a
     * container: rl_1 for the first page, rl_2 for the second, rl_3 for KiHomeView and the
     * statistic views, rl_4 for the personal and collect views, and rl_middle for the language,
     * activity and map views.
     */
    private KiHomeView ki_home_view;
    private KiStatisticHomeView ki_statistic_view;
    private ExamStatisticView exam_statistic_view;
    private KiVideoView my_video_view;
    private KiVideoViewByModule my_video_view_bymodule;
    private KiMapView ki_map_view;
    private CollectHomeView collect_home_view;
    private SubjectPictureListView qa_list_view;
    private SPQAEmbeddedViewWithData qa_home_view;
    private KiActivityView ki_activity_view;
    public MineHomeView mine_home_view;
    private LanguageHomeView language_home_view;

    /**
     * Current subject key. The value 'chinese-englishhome' shows the first-page and middle buttons
     * and allows those two pages as the start page; loadSetting falls back to it when nothing is
     * saved.
     */
    private String subject_selected = "";

    /**
     * pool_id is subject_id with 'x1' appended, for example '001002' gives '001002x1'. The field
     * initializer computes it at class load and initUI computes it again, so a subject_id set
     * before initUI runs is picked up.
     */
    public static String subject_id = "001002";

    public static String pool_id = subject_id + "x1";

    /**
     * Set in onPause and read in onResume, so the page views are resumed only after this activity
     * has actually been paused.
     */
    private boolean is_open_new_activity = false;
    private RelativeLayout rl_action;
    private TextView tv_action;
    private LinearLayout ll_bk_popmenu;
    private RelativeLayout rl_bk_popmenu;
    private RelativeLayout rl_hint, rl_hint_bk, rl_close;
    private TextView tv_hint, tv_hint_action;
    /**
     * True while the app version has expired. showHint then hides the close control, clickHintBK
     * refuses to dismiss the hint, and Back cannot hide it.
     */
    private boolean is_ver_expired = false;
    private boolean is_stop;
    /**
     * Type tag of the hint panel's current message. showHint sets it and clickHintAction reads it
     * to choose what the action button does.
     */
    private String hint_type;
    private RelativeLayout rl_loading;
    private TextView tv_loading;

    /**
     * Static URL that the next updateUI opens once in a web page and then clears, so a later UI
     * refresh does not open it again.
     */
    public static String start_clickurl = "";
    private boolean is_trigger_request_privilege = false;
    private boolean is_trigger_upload_userdata = false;
    /**
     * Heartbeat flags: is_trigger_heartbeat keeps a second loop from starting,
     * is_already_send_heartbeat pauses sending while a request is pending, and is_stop_heartbeat
     * ends the loop.
     */
    private volatile boolean is_trigger_heartbeat = false;
    private volatile boolean is_already_send_heartbeat = false;
    private volatile boolean is_stop_heartbeat = false;
    private ProgressBar pb_loading ;

    private SubjectSwitchView subject_switch_view ;

    /**
     * While is_hint_view_visible is true, showHintView ignores new calls; hideHintView clears it.
     */
    private  boolean is_hint_view_visible ; private RelativeLayout rl_hint_view ; public HintViewWithTimer hint_view ;
    /**
     * Set while the subject switch panel is shown. onKeyDown checks it first, so Back closes the
     * panel before anything else.
     */
    private  boolean is_subject_switch_visible ;
    private RelativeLayout rl_middle ;

    /**
     * The permission result handler chooses its message by the name of each denied permission.
     */
    String[] privilege_items = new String[]{
            Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE
    };


    private RelativeLayout rl_subject1, rl_subject2  , rl_subject3 ;
    private TextView tv_subject1, tv_subject2 , tv_subject3 ;
    private ImageView iv_subject1, iv_subject2 , iv_subject3 ;


    private LinearLayout ll_area;

    /**
     * Supplies the screen layout inflated with no parent; initUI looks up the views inside it
     * later.
     */
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_main_with_4_bottom_icon, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * iv_1 serves as the marker that initUI has run, so views are looked up and listeners attached
     * only once, however often this is called. An exception during setup or update is logged, not
     * thrown.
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

    public void updateUI() {
        // updateData must come first. It resets current_fragment and loads subject_selected and
        // setting_fragment, and the nav bar and clickNavButton below depend on those values.
        updateData();

        iv_image_bk.setVisibility(View.GONE);

        ll_bottom.setVisibility(View.VISIBLE);
        updateBottomNavBar();
        // Because current_fragment is -1 at this point, this always builds the saved or default
        // start page and saves its id.
        clickNavButton(setting_fragment);
        updateNavButton();

        // Runs after the page is shown, so a version hint panel appears on top of it.
        checkAppVersion();


        // A pending start URL is wrapped in a single OutlineBean and opened in the multi-page web
        // activity, then cleared.
        if(!SPStringUtil.isEmpty(start_clickurl)){
            List<OutlineBean> points = new ArrayList<>();
            if (points != null) {
                OutlineBean bean = new OutlineBean();
                if (bean != null) {
                    bean.setWeburl(start_clickurl);
                    points.add(bean);
                    SPViewUtil.openWebMultiActivity(KiHomeActivity.this, points, null, false);
                }
            }
            start_clickurl = "";
        }

    }

    /**
     * Looks up every view once and registers this activity as the click listener; onClick then
     * routes by view id. The text and the icon of each of the four bottom buttons are both
     * clickable and lead to the same page.
     */
    public void initUI() {
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);


        ll_bottom = (LinearLayout) $(R.id.ll_bottom);

        tv_1 = (TextView) $(R.id.tv_1);
        tv_2 = (TextView) $(R.id.tv_2);
        tv_3 = (TextView) $(R.id.tv_3);
        tv_4 = (TextView) $(R.id.tv_4);

        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);

        // Order matters: index i must be page id Fragment_1 + i, because updateNavButton indexes
        // this list with current_fragment.
        tv_list = new ArrayList<>();
        tv_list.add(tv_1);
        tv_list.add(tv_2);
        tv_list.add(tv_3);
        tv_list.add(tv_4);


        iv_1 = (ImageView) $(R.id.iv_1);
        iv_2 = (ImageView) $(R.id.iv_2);
        iv_gap = (ImageView) $(R.id.iv_gap);


        iv_middle = (ImageView) $(R.id.iv_middle);
        tv_middle = (TextView) $(R.id.tv_middle);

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
        tv_middle.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);


        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        rl_hint_bk = (RelativeLayout) $(R.id.rl_hint_bk);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint = (TextView) $(R.id.tv_hint);
        rl_close = (RelativeLayout) $(R.id.rl_close);


        // The dimmed hint background is clickable, so taps on it go to clickHintBK and not to the
        // page beneath.
        rl_hint_bk.setClickable(true);
        rl_hint_bk.setOnClickListener(this);
        tv_hint_action.setOnClickListener(this);

        rl_loading = (RelativeLayout) $(R.id.rl_loading);
        tv_loading = (TextView) $(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading) ;

        pool_id = subject_id + "x1";

        // Normal icon ids, then selected icon ids, each listed in the same page order as iv_list.
        imageResuoltId_normal_list = new ArrayList<Integer>();
        imageResuoltId_normal_list.add(R.mipmap.button_home_1_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_2_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_3_normal);
        imageResuoltId_normal_list.add(R.mipmap.button_home_4_normal);

        imageResuoltId_selected_list = new ArrayList<Integer>();
        imageResuoltId_selected_list.add(R.mipmap.button_home_1_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_2_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_3_selected);
        imageResuoltId_selected_list.add(R.mipmap.button_home_4_selected);

        SPViewUtil.configStatusBar(this);


        ll_bk_popmenu = (LinearLayout) $(R.id.ll_bk_popmenu);
        // Null-checked so setup carries on if the lookup finds no such view.
        if (ll_bk_popmenu != null) {
            ll_bk_popmenu.setOnClickListener(this);
        }

        rl_bk_popmenu = (RelativeLayout) $(R.id.rl_bk_popmenu);
        if (rl_bk_popmenu != null) {
            rl_bk_popmenu.setOnClickListener(this);
        }


        ll_area = (LinearLayout) $(R.id.ll_area) ;

        rl_subject1 = (RelativeLayout)$(R.id.rl_subject1) ;
        tv_subject1 = (TextView)$(R.id.tv_subject1) ;
        iv_subject1 = (ImageView)$(R.id.iv_subject1) ;

        rl_subject2 = (RelativeLayout)$(R.id.rl_subject2) ;
        tv_subject2 = (TextView)$(R.id.tv_subject2) ;
        iv_subject2 = (ImageView)$(R.id.iv_subject2) ;

        // Background and divider views of the three subject rows; only
        // updateSubjectSwitchAreaWith3 changes them.
        rl_bk1 = (RelativeLayout) $(R.id.rl_bk1) ;
        rl_bk2 = (RelativeLayout) $(R.id.rl_bk2) ;
        rl_bk3 = (RelativeLayout) $(R.id.rl_bk3) ;

        rl_line0 = (RelativeLayout)$(R.id.rl_line0) ;
        rl_line1 = (RelativeLayout)$(R.id.rl_line1) ;
        rl_line2 = (RelativeLayout)$(R.id.rl_line2) ;
        rl_line3 = (RelativeLayout)$(R.id.rl_line3) ;




        rl_subject3 = (RelativeLayout)$(R.id.rl_subject3) ;
        tv_subject3 = (TextView)$(R.id.tv_subject3) ;
        iv_subject3 = (ImageView)$(R.id.iv_subject3) ;

        if (rl_subject1 != null) {
            rl_subject1.setOnClickListener(this);
        }

        if (rl_subject2 != null) {
            rl_subject2.setOnClickListener(this);
        }

        if (rl_subject3 != null) {
            rl_subject3.setOnClickListener(this);
        }



        rl_action = (RelativeLayout) $(R.id.rl_action);
        tv_action = (TextView) $(R.id.tv_action);

        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }
    }

    private RelativeLayout rl_bk1 , rl_bk2 , rl_bk3 ;
    private RelativeLayout rl_line1 , rl_line2 , rl_line3 , rl_line0 ;

    /**
     * Loads the full subject list and forgets the current page. loadSetting then restores the
     * saved subject, login user and start page.
     */
    public void updateData() {
        KiMapView.loadSubjectAll();
        current_fragment = -1;

        loadSetting();
    }

    private void loadSetting() {
        // The last subject is read from the 'chinese'/'ui' settings group. An empty value falls
        // back to 'chinese-englishhome'.
        subject_selected = SettingEntity.loadSettingItem("chinese", "ui", "last-subject");
        if (SPStringUtil.isEmpty(subject_selected)) {
            subject_selected = "chinese-englishhome";
        }


        // The saved login user is stored as JSON. An empty value clears the login bean; a parse
        // failure only prints the stack trace and leaves whatever bean was set before.
        String loginuser = SettingEntity.loadSettingItem("login-user");
        if (loginuser == null || loginuser.length() == 0) {
            SettingEntity.setLoginUserBean(null);
        } else {
            try {
                UserBean userBean = MyUtil.getGson().fromJson(loginuser, UserBean.class);
                SettingEntity.setLoginUserBean(userBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run after subject_selected is set, because the start page depends on the subject.
        setting_fragment = loadHomeFragmentSetting();
    }

    /**
     * Picks the start page id from the per-subject 'subject_home_visible_fragment' setting that
     * clickFragment saves. With nothing saved, 'chinese-englishhome' starts on Fragment_Middle
     * (10) and any other subject on Fragment_2 (1). A saved value is parsed as an integer. For
     * other subjects, a saved 10 or 0 becomes 1, because updateBottomNavBar hides those two
     * buttons for them. Example: a non-English subject with '0' saved starts on page 1.
     */
    private int loadHomeFragmentSetting(){
        int result ;
        String strFragment = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment");

        subject_selected = SPStringUtil.checkNull(subject_selected) ;
        if(SPStringUtil.isEmpty(strFragment)){
            if(subject_selected.equals( "chinese-englishhome")){
                result = Fragment_Middle;
            }else{
                result = Fragment_2;
            }
        }else{
            result = SPStringUtil.toInteger(strFragment);
            if(subject_selected.equals( "chinese-englishhome")){
                if(result == Fragment_Middle) {
                }else if(result < 0 && result > 3){
                    result = Fragment_2 ;
                }
            }else{
                if(result == Fragment_Middle || result == Fragment_1) {
                    result = Fragment_2 ;
                }else if(result < 0 && result > 3){
                    result = Fragment_2 ;
                }
            }
        }
        return result ;
    }

    /**
     * Returns true when the subject's 'homepage_default' setting is empty.
     * updateSubjectSwitchAreaWith3 uses the same test to choose which row to highlight.
     */
    public static boolean loadHomePageSetting(){
        String strHomePage = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default" );
        return  SPStringUtil.isEmpty(strHomePage) ;
    }

    /**
     * Start page id chosen by loadHomeFragmentSetting; updateUI uses it once to open the first
     * page.
     */
    private int setting_fragment ;

    public void clickMiddleButton(){
        SPViewUtil.openCollectPasteActivity(this , "" , "") ;
    }

    /**
     * A subindex of -1 means no sub-page is asked for; updateLanguageHomeView takes it as keeping
     * the current pager.
     */
    public void clickNavButton(int index) {
        clickFragment(index, -1);
    }

    /**
     * Tapping the page already shown does not rebuild it: the first page's view checks for new
     * data, the language page gets its bottom-button action, and the other pages do nothing.
     * Switching pages stops media in the page being left, builds or refreshes the new page,
     * records it, restyles the buttons and saves the id for the subject.
     */
    public void clickFragment(int index, int subindex) {
        if (current_fragment == index) {
            if (current_fragment == Fragment_1) {
                if (my_video_view != null) {
                    my_video_view.checkRefreshDataWhenClickNavButton();
                }
            } else if (current_fragment == Fragment_2) {

            }  else if (current_fragment == Fragment_Middle) {
                if (language_home_view != null) {
                    language_home_view.clickBottomButton();
                }
            }else if (current_fragment == Fragment_3) {

            } else if (current_fragment == Fragment_4) {

            }

            return;
        }
        // Stopping first keeps a hidden page from playing while the new one is shown. Only the
        // first, second and middle pages are stopped here.
        if (current_fragment == Fragment_1) {
            if (my_video_view != null) {
                my_video_view.stopAll();
            }
        }

        if (current_fragment == Fragment_2) {
            if (qa_list_view != null) {
                qa_list_view.stopAll();
            }
        }

        if (current_fragment == Fragment_Middle) {
            if (language_home_view != null) {
                language_home_view.stopAll();
            }
        }

        updateFragment(index, subindex);
        // current_fragment changes after updateFragment, so the builders still see the old value,
        // and before updateNavButton, which must highlight the new one.
        current_fragment = index;
        updateNavButton();

        // The personal page is never saved, so the next start returns to the last other page.
        // Example: viewing page id 2 and then page id 3 leaves '2' stored.
        if(current_fragment != Fragment_4) {
            SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment", "" + current_fragment);
        }
    }

    /**
     * Routes a page id to its lazy builder, then shows that page's view and hides the rest. An id
     * with no builder, such as -1, builds nothing but still hides every page.
     */
    public void updateFragment(int index, int subindex) {
        if (index == Fragment_1) {
            updateFirstFragmentView(subindex);
        } else if (index == Fragment_2) {
            updateSecondFragmentView(subindex);
        }  else if (index == Fragment_Middle) {
            updateLanguageHomeView(subindex);
        }else if (index == Fragment_3) {
            updateKiHomeView(subindex);
        }else if (index == Fragment_4) {
            updateMineHomeView(subindex);
        }
        visibilityOfFragmentByEnglish(index);
    }

    /**
     * The first-page text button and the middle text button are shown only for
     * 'chinese-englishhome'. Returns early if initUI has not run yet.
     */
    public void updateBottomNavBar() {
        if (tv_1 == null || iv_middle == null) {
            return;
        }

        if (subject_selected.equals("chinese-englishhome") ) {
            tv_1.setVisibility(View.VISIBLE);
            tv_middle.setVisibility(View.VISIBLE);
        } else {
            tv_1.setVisibility(View.GONE);
            tv_middle.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the five page views that exists is made visible when its id matches and INVISIBLE
     * otherwise. Hidden pages keep their state and layout size, so they can be shown again without
     * rebuilding.
     */
    public void visibilityOfFragmentByEnglish(int index) {
        if (index == Fragment_1) {
            if (my_video_view != null) {
                my_video_view.setVisibility(View.VISIBLE);
                ;
            }
        } else {
            if (my_video_view != null) {
                my_video_view.setVisibility(View.INVISIBLE);
                ;
            }
        }

        if (index == Fragment_2) {
            if (qa_list_view != null) {
                qa_list_view.setVisibility(View.VISIBLE);
                ;
            }
        } else {
            if (qa_list_view != null) {
                qa_list_view.setVisibility(View.INVISIBLE);
                ;
            }
        }

        if (index == Fragment_3) {
            if (ki_home_view != null) {
                ki_home_view.setVisibility(View.VISIBLE);
                ;
            }
        } else {
            if (ki_home_view != null) {
                ki_home_view.setVisibility(View.INVISIBLE);
                ;
            }
        }

        if (index == Fragment_4) {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.VISIBLE);
                ;
            }
        } else {
            if (mine_home_view != null) {
                mine_home_view.setVisibility(View.INVISIBLE);
                ;
            }
        }

        if (index == Fragment_Middle) {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (language_home_view != null) {
                language_home_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Collects the entries of privilege_items that are not yet granted. If any are missing, it
     * asks under request code 100, which onRequestPermissionsResult handles and where the UI is
     * then built. With everything granted, it builds the UI at once.
     */
    public void checkSystemPermission() {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < privilege_items.length; i++) {
            if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(privilege_items[i]);
            }
        }

        if (permissionList.size() > 0) {
            // The whole array is requested, not only the missing entries; entries already granted
            // come back as granted.
            ActivityCompat.requestPermissions(this, privilege_items, 100);
        } else {
            //有权限，
            updateUI();
        }
    }

    /**
     * Checks storage permission and then network permission one at a time, and returns after the
     * first request, so at most one request is raised per call. Both branches of each rationale
     * check send the same request. The UI is built here only when both permissions are already
     * held.
     */
    public void checkSystemPermissionByOnebyone() {
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);


            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            return;
        }

        hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);


            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 20);
            }
            return;
        }
        updateUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each denied result appends one message, chosen by its permission's name. Any denial shows a
        // blocking hint of type "noprivilege", whose action finishes the activity. If everything
        // is granted, the UI is built.
        if (requestCode == 100) {
            boolean flag = false;
            String hint = "";

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // If the results array is longer than the names array, the extra entry gets an
                    // empty name. It matches no message but still counts as a denial.
                    String permission = i < permissions.length ? permissions[i] : "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        hint += "没有获得写存储的权限，\nApp无法缓存数据\n\n";
                    } else if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)) {
                        hint += "没有获得访问网络的权限，\nApp无法获取网络数据\n\n";
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        hint += "没有获得访问设备信息的权限，\nApp无法获取设备标识\n\n";
                    }
                    flag = true;
                }
            }
            if (flag) {
                showHint("close", hint + "可重新启动App进行设置", "noprivilege");
                // Cleared so the background tap and Back can dismiss this hint; its action button
                // closes the activity.
                is_ver_expired = false;
            } else {
                updateUI();
            }
        }
    }

    /**
     * Downloads the combined archive into the temp folder and unpacks it into the allki data path.
     * The publish list is updated from it only after a successful unpack. Does nothing when
     * storage is short. A download or unzip failure is only logged, and progress events are
     * ignored.
     */
    private void triggerDownloadKisysAllZip() {

        if (SPDataBase.isMemoryNotEnough()) {
            return;
        }


        String tmpPath = SPDataBase.tempFilePath();
        String filename = SPDataBase.fileNameOfAllkiZip();

        DownLoadUtil.getFile(this,
                SPNetworkComm.urlOfBigDatabaseFile("chinese", "file-publish", filename),
                tmpPath, filename, new DownLoadUtil.GetHandler() {
                    @Override
                    public void onSuccess(int code, String path) {
                        String outputPath = SPDataBase.pathOfAllki() ;
                        if (SPDataBase.upZipFile(tmpPath, filename, outputPath)) {
                            PublishListEntity.handlePublishListByAllki();
                            handleDownloadComplete();
                        } else {
                            handleDownloadFailure(null);
                        }

                    }

                    @Override
                    public void onPosition(int total, int current) {

                    }

                    @Override
                    public void onFailure(Exception e, int code, String message) {
                        handleDownloadFailure(e);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        handleDownloadFailure(e);
                    }
                });
    }

    private void handleDownloadComplete() {
        LogUtil.print("DownloadAllZip Success");
    }

    /**
     * Logs the exception's text, or 'null' when unzipping failed and no exception was passed.
     */
    private void handleDownloadFailure(Exception e) {
        LogUtil.print(String.valueOf(e));
    }

    /**
     * Writes the total, the amount done and the current speed into the hint panel text. Skipped
     * once is_stop is set.
     */
    private void updateProgress(int total, int current) {
        if (is_stop) {
            return;
        }

        String hint = "总计：" + total + "  已下载：" + current + "  下载速度：" + speedAnalyze(current) + " Kbps";
        tv_hint.setText(hint);
    }

    /**
     * State for speedAnalyze: the time and byte count of the last sample, and the speed worked out
     * at that sample.
     */
    private long last_timestamp;
    private int last_sum;
    private long last_speed;

    /**
     * Returns throughput as the rise in sum per second divided by 1024, sampling at most once
     * every 1000 time units (treated as milliseconds). The first call, or a clock that went
     * backwards, starts a new baseline and returns 0. Calls within 1000 of the last sample return
     * the previous speed. Example: baseline 102400 at 10000, then 307200 at 12000, gives
     * 204800*1000/2000 = 102400, and /1024 = 100. A sum that did not grow gives 0.
     */
    public long speedAnalyze(int sum) {
        long timestamp = MyUtil.currentTimeStamp();
        if (last_timestamp == 0 || timestamp < last_timestamp) {
            last_timestamp = timestamp;
            last_sum = sum;
            last_speed = 0;
            return 0;
        }
        if (timestamp - last_timestamp < 1000) {
            return last_speed;
        }

        long speed = 0;
        if (sum > last_sum) {
            // The cast to long before multiplying keeps (sum - last_sum) * 1000 from overflowing
            // int on large downloads.
            speed = (long) (sum - last_sum) * 1000 / (timestamp - last_timestamp);
            speed /= 1024;
        } else {
            speed = 0;
        }

        last_timestamp = timestamp;
        last_sum = sum;
        last_speed = speed;
        return speed;
    }

    /**
     * Starts at most one background loop per activity, and none when the app is expired. Each
     * round ends with a one-minute sleep. While the subject lacks member privilege, or a heartbeat
     * reply is pending, the loop only waits; otherwise it sends when isNeedSendHeartBeat reports
     * that the gap has passed.
     */
    public void triggerHeartbeatThread(final Activity activity) {
        if (is_trigger_heartbeat) {
            return;
        }
        if (SettingEntity.isAppExpired()) {
            return;
        }

        is_trigger_heartbeat = true;
        is_already_send_heartbeat = false;
        is_stop_heartbeat = false;

        // The three flags are written by this thread and by the UI thread, and are volatile so each
        // side sees the other's writes.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        // Checked once per round, so after onDestroy sets the flag the thread ends
                        // within about one 60-second sleep.
                        if (is_stop_heartbeat) {
                            break;
                        }

                        // Without member privilege for the current subject, no heartbeat is sent
                        // that round.
                        if (!PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject())) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // A request is still in flight; sendHeartbeat's callbacks clear this flag.
                        if (is_already_send_heartbeat) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        if (isNeedSendHeartBeat()) {
                            sendHeartbeat(activity);
                        }

                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // When the loop ends, whether by the stop flag or by an exception, the guard is
                // cleared on the UI thread so the heartbeat can be started again.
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

    /**
     * Sends one heartbeat for the logged-in user id, and does nothing without one. A reply with
     * flag true signs this device out: on the UI thread it stops any playing audio, finishes child
     * activities and shows a 'singlelogin' hint, using a fixed default message when the reply text
     * is empty. Either callback clears the pending flag so the loop can send again.
     */
    public void sendHeartbeat(final Activity activity) {
        String uid = SettingEntity.loginUserBean().getUid();
        if (uid == null || uid.length() == 0) {
            return;
        }
        // Set before the request, so the heartbeat loop skips sending until a callback answers.
        is_already_send_heartbeat = true;
        PrivilegeEntity.sendHeartbeat(uid, new PrivilegeEntity.networkHandlerByHeartbeat() {
            @Override
            public void onSuccess(boolean flag, final String hint) {
                if (flag) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AudioService.audioService != null) {
                                    if (AudioService.audioService.myMediaPlay != null) {
                                        if (AudioService.audioService.myMediaPlay.isPlay()) {
                                            AudioService.audioService.myMediaPlay.stop();
                                        }
                                    }
                                }

                                MyUtil.finishChildActivity();

                                String finalhint = hint;
                                if (SPStringUtil.isEmpty(hint)) {
                                    finalhint = "此账号已在其他设备上登录，本设备退出";
                                }
                                showHint("知道了", finalhint, "singlelogin");
                                // Cleared so the hint's action and Back can dismiss it.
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

    /**
     * Decides, from the stored time of the last heartbeat, whether the gap from
     * loadMinHeartbeatGap has passed. A missing stored time is replaced with now and gives false,
     * so the first check never sends. Example: stored 1000000, now 1700000, default gap 600000;
     * since 700000 > 600000, it returns true. A true result leaves the stored time unchanged.
     */
    public static boolean isNeedSendHeartBeat() {
        long now_ts = MyUtil.currentTimeStamp();
        String key = SPStringUtil.checkNull(SettingEntity.settingKeyOfLastTimeByHeartbeat());

        String last_ts = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(last_ts)) {
            SettingEntity.saveSettingItem(key, now_ts + "");
            return false;
        }

        long last = SPStringUtil.toLong(last_ts);
        // A stored time at or after now, for example after the clock was set back, resets the
        // baseline instead of waiting for a very large gap.
        if (now_ts <= last) {
            SettingEntity.saveSettingItem(key, now_ts + "");
            return false;
        }

        long gap = now_ts - last;
        long heartbeat_gap = loadMinHeartbeatGap();
        if (gap > heartbeat_gap) {
            return true;
        }
        return false;
    }

    /**
     * Minimum interval between heartbeats in milliseconds: 10 minutes when no setting exists,
     * otherwise the configured minutes with a floor of 3 minutes. Examples: '5' gives 300000; '1'
     * gives 60000, which is raised to 180000.
     */
    public static long loadMinHeartbeatGap() {
        long result = 10 * 60 * 1000;

        String gap_kill = SettingEntity.getHeartbeatTimegap();
        if (SPStringUtil.isEmpty(gap_kill)) {
        } else {
            // 读出来的是分钟，换成毫秒
            result = SPStringUtil.toLong(gap_kill) * 60 * 1000;
            // 如果间隔小于3分钟，设置为3分钟
            long default_gap = 3 * 60 * 1000 ;
            if (result < default_gap) {
                result = default_gap ;
            }
        }
        return result;
    }

    /**
     * Shows the timed hint view with a main text and a core text, creating and wiring it on first
     * use; any click from the view hides it again. A call while it is already visible is ignored
     * rather than replacing the text. The two flags choose the background, and the timer gap is
     * set to 1500 on every show.
     */
    private void showHintView(String hint, String core, boolean is_green_bk, boolean is_white_bk) {
        if (is_hint_view_visible) {

            return ;
        }

        if(hint_view == null){
            rl_hint_view = (RelativeLayout)$(R.id.rl_hint_view) ;
            hint_view = (HintViewWithTimer)$(R.id.hint_view);

            hint_view.parent_activity = KiHomeActivity.this;

            if(hint_view != null){
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String event, String data, int position) {
                        hideHintView() ;
                    }
                });
            }

        }

        is_hint_view_visible = true ;
        if(rl_hint_view != null){
            rl_hint_view.setVisibility(View.VISIBLE);
        }

        if(hint_view != null){
            hint_view.is_green_bk = is_green_bk ;
            hint_view.is_white_bk = is_white_bk ;
            hint_view.hint_text = SPStringUtil.checkNull(hint) ;
            hint_view.core_text = SPStringUtil.checkNull(core) ;
            hint_view.configGapOfTimer(1500);
            hint_view.updateUI() ;
        }

    }

    /**
     * Also stops the view's timer; onDestroy calls this so the timer is stopped when the screen
     * closes.
     */
    private void hideHintView(){
        is_hint_view_visible = false;
        if(rl_hint_view != null){
            rl_hint_view.setVisibility(View.GONE);
        }

        if(hint_view != null){
            hint_view.stopTimer();
        }
    }

    /**
     * Limits the low-storage warning to once per activity instance instead of every resume.
     */
    private boolean is_already_alert_memory = false;
    /**
     * Called from onResume unless the app is expired. If the publish list is due, it downloads
     * only that and returns, so the subject files and the large file are checked on a later
     * resume. Otherwise each of the two subject archives and the large shared file is downloaded
     * when NetworkUpdateEntity reports that it is needed.
     */
    public void checkNetworkUpdate() {
        if (SPDataBase.isMemoryNotEnough() && !is_already_alert_memory) {
            showHint( "查看手机存储空间", "手机存储空间严重不足，可能影响App部分功能的正常使用", "memory-alert");
            is_already_alert_memory = true;
        }

        if (PublishListEntity.isNeedUpdatePublishList()) {
            PublishListEntity.downloadPublishList(this , null);
            return ;
        }

        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("cc-hom.zip")){
            downloadSubjectFile("cc-hom.zip");
        }

        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-woco.zip")){
            downloadSubjectFile("ccee-woco.zip");
        }
        if(NetworkUpdateEntity.isNeedUpdateBigFile("concom.zip")){
            NetworkUpdateEntity.downloadBigFile(KiHomeActivity.this ,"concom.zip" , null);
        }
    }

    /**
     * After a successful download, the data is post-processed by file name: 'ccee-woco.zip'
     * updates the newbie expression data, and 'cc-hom.zip' forces a reload of the subject list.
     * Failures are logged and progress is ignored. The callback reads filename, so the parameter
     * must stay effectively final.
     */
    private void downloadSubjectFile(String filename){
        if(SPStringUtil.isEmpty(filename)){
            return ;
        }

        NetworkUpdateEntity.downloadSubjectFile(this, filename, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String path) {
                if(filename.equals("ccee-woco.zip")){
                    ExamEntity.dealNewbieExpression();
                }else if(filename.equals("cc-hom.zip")){
                    KiMapView.refreshSubjectAllByAnyway();
                }
            }

            @Override
            public void onFailure(Exception e, int code, String message) {
                LogUtil.printError(e);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            @Override
            public void onPosition(int total, int current) {

            }
        });
    }

    /**
     * Variant for other screens that does the same download with no post-processing. It returns at
     * once for a null activity or an empty name, and only logs the outcome.
     */
    public static void downloadSubjectFile(Activity activity, String filename){
        if((activity == null) || SPStringUtil.isEmpty(filename)){
            return ;
        }
        NetworkUpdateEntity.downloadSubjectFile(activity, filename, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String path) {
                LogUtil.print("ok");
            }

            @Override
            public void onFailure(Exception e, int code, String message) {
                LogUtil.printError(e);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.printError(e);
            }

            @Override
            public void onPosition(int total, int current) {

            }
        });
    }












    /**
     * Creates the subject home view once, full size inside rl_ki and rooted at 'chinese-travel'.
     * Later calls leave the existing view as it is.
     */
    private void updateSubjectHomeView() {
        if (subject_home_view == null) {
            subject_home_view = new SubjectHomeView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            subject_home_view.setLayoutParams(param);
            rl_ki.addView(subject_home_view);

            subject_home_view.parent_activity = this;
            subject_home_view.subject_root = "chinese-travel";
            subject_home_view.is_has_activity = true;
            subject_home_view.is_kihome = true;

            subject_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemBySubjectHomeView(event, data, position);
                }
            });
            subject_home_view.updateUI();
        }
    }

    /**
     * Returns on an empty event; no other event is acted on here.
     */
    public void clickItemBySubjectHomeView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
    }

    private void updateFirstFragmentView(int subindex) {
        updateEnglishVideoView(subindex);
    }

    /**
     * The first visit creates the video view full size in rl_1, wires its clicks and starts
     * loading with is_chapter false. Later visits only resume automatic playback. Returns without
     * a view if rl_1 was never looked up.
     */
    private void updateEnglishVideoView(int subindex) {
        if (my_video_view == null) {
            if (rl_1 == null) {
                return;
            }

            my_video_view = new KiVideoView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            my_video_view.setLayoutParams(param);

            if (my_video_view == null) {
                return;
            }
            rl_1.addView(my_video_view);

            my_video_view.parent_activity = this;

            my_video_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByMyVideoView(event, data, position);
                }
            });

            my_video_view.parent_activity = this;
            my_video_view.is_chapter = false;

            my_video_view.triggerUpdateUI();
        } else {
            my_video_view.autoPlayVideo();
        }
    }

    /**
     * Only 'event-hint-withtimer' is handled. Its data may hold a hint and a core text joined by
     * ']]'; the SPStringUtil helpers split it and each part is trimmed. Both are shown in the
     * timed hint view on a white background. Data without ']]' is shown whole as the hint, with an
     * empty core.
     */
    public void clickItemByMyVideoView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-hint-withtimer")) {
            String hint = SPStringUtil.checkNull(data);
            String core = SPStringUtil.checkNull(data);
            String decorate_char = "]]";
            if (core.contains(decorate_char)) {
                hint = SPStringUtil.analyzeFirstStringPart(core, decorate_char);
                hint = SPStringUtil.checkNull(hint).trim();

                core = SPStringUtil.analyzeSecondStringPart(core, decorate_char);
                core = SPStringUtil.checkNull(core).trim();
            } else {
                core = "";
            }

            showHintView(hint, core, false , true);
        }
    }

    /**
     * Builds a module-based video view in rl_1 for the current subject, with module 'discovery'
     * and category 'all'. On later visits it reloads only when changeSubject has raised
     * is_need_update_first_fragment, copying in the new subject first.
     */
    private void updateSubjectVideoViewByModule(int subindex) {
        if (my_video_view_bymodule == null) {
            if (rl_1 == null) {
                return;
            }

            my_video_view_bymodule = new KiVideoViewByModule(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            my_video_view_bymodule.setLayoutParams(param);

            if (my_video_view_bymodule == null) {
                return;
            }
            rl_1.addView(my_video_view_bymodule);

            my_video_view_bymodule.parent_activity = this;

            my_video_view_bymodule.subject_selected = subject_selected;
            my_video_view_bymodule.moduleName_selected = "discovery";
            my_video_view_bymodule.categoryID_selected = "all";
            my_video_view_bymodule.is_mainpage_video = true;

            my_video_view_bymodule.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByMyVideoViewModule(event, data, position);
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

    public void clickItemByMyVideoViewModule(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }
    }

    private void updateSecondFragmentView(int subindex) {
        updateQAListView();
    }


    /**
     * The first visit creates the language view in rl_middle and opens it on pager subindex. Later
     * visits slide to subindex only when one is given (not -1) and it differs from the current
     * pager, then let the view refresh for the nav click.
     */
    private void updateLanguageHomeView(int subindex) {
        if(language_home_view == null){
            language_home_view = new LanguageHomeView(this) ;

            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            language_home_view.setLayoutParams(param);

            if (language_home_view == null) {
                return;
            }
            rl_middle.addView(language_home_view);

            language_home_view.parent_activity = this;

            language_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByLanguageHomeView(event, data, position);
                }
            });
            language_home_view.currentPager = subindex ;
            language_home_view.updateUI() ;
        } else {
            if(subindex != -1 && language_home_view.currentPager != subindex) {
                language_home_view.slidePager(subindex);
            }
            language_home_view.updateWhenClickNavButton();
        }
    }



    /**
     * A subject change request opens the subject switch panel. The timed hint event is split at
     * ']]' and shown the same way as in clickItemByMyVideoView.
     */
    public void clickItemByLanguageHomeView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if(event.equals("event-subject-change")){
            updateSubjectSwitchArea() ;
        } else if (event.equals("event-side-singleclick")) {

        } else if (event.equals("event-hint-withtimer")) {
            String hint = SPStringUtil.checkNull(data);
            String core = SPStringUtil.checkNull(data);
            String decorate_char = "]]";
            if (core.contains(decorate_char)) {
                hint = SPStringUtil.analyzeFirstStringPart(core, decorate_char);
                hint = SPStringUtil.checkNull(hint).trim();

                core = SPStringUtil.analyzeSecondStringPart(core, decorate_char);
                core = SPStringUtil.checkNull(core).trim();
            } else {
                core = "";
            }

            showHintView(hint, core, false , true);
        }
    }




    /**
     * Creates the list view in rl_2 for the current subject, with module 'qa', category and tag
     * 'all', and no root bean. After a subject change, the flag makes the next visit rewrite the
     * same settings and reload the data; otherwise the existing list is shown as it was.
     */
    private void updateQAListView() {
        if (qa_list_view == null) {
            qa_list_view = new SubjectPictureListView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            qa_list_view.setLayoutParams(param);

            if (qa_list_view == null) {
                return;
            }
            rl_2.addView(qa_list_view);

            qa_list_view.parent_activity = this;

            qa_list_view.subject_root = subject_selected;
            qa_list_view.subject_selected = "首页";
            qa_list_view.moduleName_selected = "qa";
            qa_list_view.categoryID_selected = "all";
            qa_list_view.selected_marked_tag = "all";
            qa_list_view.is_option_all = true;
            qa_list_view.is_show_all = true;
            qa_list_view.is_need_title = true ;

            qa_list_view.root_bean = null;


            qa_list_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByQAListView(event, data, position);
                }
            });

            qa_list_view.triggerUpdateUI();
        } else {
            if (is_need_update_second_fragment) {
                is_need_update_second_fragment = false;

                qa_list_view.subject_root = subject_selected;
                qa_list_view.subject_selected = "首页";
                qa_list_view.moduleName_selected = "qa";
                qa_list_view.categoryID_selected = "all";
                qa_list_view.selected_marked_tag = "all";
                qa_list_view.is_option_all = true;
                qa_list_view.is_show_all = true;

                qa_list_view.root_bean = null;
                qa_list_view.needRefreshData();
                qa_list_view.triggerUpdateUI();
            }
        }
    }



    /**
     * Only the request to show the subject switch does anything; the page-back and finish events
     * are accepted and ignored.
     */
    public void clickItemByQAListView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if(event.equals("event-show-subject-switch")){
            updateSubjectSwitchArea() ;
        }else if (event.equals("event-page-back")) {

        }else if (event.equals("event-finish")) {

        }
    }


    /**
     * Same pattern as updateQAListView for an SPQAEmbeddedViewWithData. It also goes into rl_2 and
     * is refreshed by the same is_need_update_second_fragment flag.
     */
    private void updateQAHomeView() {
        if (qa_home_view == null) {
            qa_home_view = new SPQAEmbeddedViewWithData(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            qa_home_view.setLayoutParams(param);

            if (qa_home_view == null) {
                return;
            }
            rl_2.addView(qa_home_view);

            qa_home_view.parent_activity = this;

            qa_home_view.subject_root = subject_selected;
            qa_home_view.subject_selected = "首页";
            qa_home_view.moduleName_selected = "qa";
            qa_home_view.categoryID_selected = "all";
            qa_home_view.is_need_title = true ;

            qa_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByQAHomeView(event, data, position);
                }
            });

            qa_home_view.triggerUpdateUI();
        } else {
            if (is_need_update_second_fragment) {
                is_need_update_second_fragment = false;

                qa_home_view.subject_root = subject_selected;
                qa_home_view.subject_selected = "首页";
                qa_home_view.moduleName_selected = "qa";
                qa_home_view.categoryID_selected = "all";

                qa_home_view.root_bean = null;
                qa_home_view.needRefreshData();
                qa_home_view.triggerUpdateUI();
            }
        }
    }

    /**
     * Like clickItemByQAListView: only the request to show the subject switch has an effect.
     */
    public void clickItemByQAHomeView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if(event.equals("event-show-subject-switch")){
            updateSubjectSwitchArea() ;
        }else if (event.equals("event-page-back")) {

        }else if (event.equals("event-finish")) {

        }
    }




    /**
     * Creates the KiHomeView in rl_3 with page module 'discovery'. After that, it reloads only
     * when a subject change has set is_need_update_third_fragment.
     */
    private void updateKiHomeView(int subindex) {
        if (ki_home_view == null) {
            ki_home_view = new KiHomeView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            ki_home_view.setLayoutParams(param);
            rl_3.addView(ki_home_view);

            ki_home_view.parent_activity = this;
            ki_home_view.is_need_title = true ;

            ki_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByKiHomeView(event, data, position);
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



    /**
     * Both subject events open the subject switch panel, and 'event-finish' closes the activity.
     * CollectHomeView's clicks are routed here as well.
     */
    private void clickItemByKiHomeView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-page-singleclick")) {
        } else if (event.equals("event-subject-change")) {
            updateSubjectSwitchArea() ;

        }else if (event.equals("event-show-subject-switch")) {
            updateSubjectSwitchArea() ;
        }else if (event.equals("event-finish")) {
            finish();
        }
    }


    /**
     * Creates the KiActivityView once in rl_middle for subject 'chinese-home', with an empty root
     * and filter. Its listener ignores every event.
     */
    private void updateKiActivityView(int subindex) {
        if(ki_activity_view == null){
            ki_activity_view = new KiActivityView(this) ;

            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            ki_activity_view.setLayoutParams(param);
            rl_middle.addView(ki_activity_view);

            ki_activity_view.parent_activity = this;

            ki_activity_view.subject_selected = "chinese-home";
            ki_activity_view.subject_root = "";
            ki_activity_view.filter_text = "";
            ki_activity_view.subject_bean = null;
            ki_activity_view.updateUI();

            ki_activity_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                }
            });
        }
    }


    /**
     * Creates the map view once in rl_middle as a top-level, non-embedded view. Its 'event-change'
     * makes the KiHomeView reload.
     */
    private void updateKiMapView(int subindex) {
        if (ki_map_view == null) {
            ki_map_view = new KiMapView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            ki_map_view.setLayoutParams(param);
            rl_middle.addView(ki_map_view);

            ki_map_view.parent_activity = this;

            ki_map_view.is_first_layer = true ;
            ki_map_view.is_embedded = false;
            ki_map_view.is_kihome = true ;
            ki_map_view.operation_mode = "";
            ki_map_view.classification_init = "";

            ki_map_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByKiMapView(event, data, position);
                }
            });

            ki_map_view.updateUI();
        }
    }

    private void clickItemByKiMapView(String event, String data, int position) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-change")) {
            if (ki_home_view != null) {
                ki_home_view.refreshDataAndUIAnyway();
            }
        }
    }


    /**
     * Creates the collect view once in rl_4, the container the personal page also uses. Its events
     * are handled by clickItemByKiHomeView.
     */
    private void updateCollectHomeView(int subindex) {
        if (collect_home_view == null) {
            collect_home_view = new CollectHomeView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            collect_home_view.setLayoutParams(param);
            rl_4.addView(collect_home_view);

            collect_home_view.parent_activity = this;

            collect_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String event, String data, int position) {
                    clickItemByKiHomeView(event, data, position);
                }
            });

            collect_home_view.updateUI();
        }
    }

    /**
     * Creates the KiStatisticHomeView once in rl_3, alongside KiHomeView, and updates it only at
     * creation.
     */
    private void updateKiStatisticHomeView(int subindex) {
        if (ki_statistic_view == null) {
            ki_statistic_view = new KiStatisticHomeView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            ki_statistic_view.setLayoutParams(param);
            rl_3.addView(ki_statistic_view);

            ki_statistic_view.parent_activity = this;

            ki_statistic_view.updateUI();
        }
    }

    /**
     * Creates the exam statistic view once in rl_3 as an embedded statistics page. Its scroll and
     * subject callbacks take no action.
     */
    private void updateStatisticHomeView(int subindex) {
        if (exam_statistic_view == null) {
            exam_statistic_view = new ExamStatisticView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
            exam_statistic_view.setLayoutParams(param);
            rl_3.addView(exam_statistic_view);

            exam_statistic_view.parent_activity = this;

            exam_statistic_view.is_statistic_ui = true;

            exam_statistic_view.is_embedded_page = true;

            exam_statistic_view.setOnMyListener(new ExamStatisticView.onMyListener() {
                @Override
                public void onPagescroll(String event) {
                    if (SPStringUtil.isEmpty(event)) {

                    } else if (event.equals("left")) {
                    }
                }

                @Override
                public void onClickExamSubject(String subject) {

                }
            });

            exam_statistic_view.triggerUpdateUI();
        }
    }


    /**
     * Unlike the other pages, the personal page is told to update its UI on every visit, not only
     * after a subject change.
     */
    private void updateMineHomeView(int subindex) {
        if (mine_home_view == null) {
            initMineHomeView() ;
            if(mine_home_view == null){
                return ;
            }
        }

        mine_home_view.triggerUpdateUI();
    }

    /**
     * Adds the view full size to rl_4 and registers two listeners through different
     * setOnMyListener overloads: a scroll listener that ignores events, and a click listener that
     * forwards to clickItemByMineHomeView.
     */
    private void initMineHomeView() {
        mine_home_view = new MineHomeView(this);
        if(mine_home_view == null){
            return ;
        }

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
        mine_home_view.setLayoutParams(param);
        rl_4.addView(mine_home_view);

        mine_home_view.parent_activity = this;



        mine_home_view.setOnMyListener(new MineHomeView.onMyListener() {
            @Override
            public void onPagescroll(String event) {
            }
        });


        mine_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {
                clickItemByMineHomeView(event, data, position);
            }
        });
    }

    private void clickItemByMineHomeView(String event, String data, int position){
        event = SPStringUtil.checkNull(event) ;
        if(SPStringUtil.isEmpty(event)){
            return ;
        }

        if (event.equals("event-subject-change")) {

        }else if (event.equals("event-show-subject-switch")) {
            updateSubjectSwitchArea() ;
        }
    }




    /**
     * Clears the visibility flag together with the panel, so onKeyDown stops treating Back as a
     * request to close it.
     */
    private void hideSubjectSwitchArea(){
        is_subject_switch_visible = false;
        if(rl_subject_switch != null){
            rl_subject_switch.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel and marks it visible, then creates or refreshes the SubjectSwitchView inside
     * it. A failure there shows a toast but leaves the panel open.
     */
    public void updateSubjectSwitchArea(){
        if(rl_subject_switch == null){
            return ;
        }

        is_subject_switch_visible = true ;
        rl_subject_switch.setVisibility(View.VISIBLE);

        try {
            updateSubjectSwitchView() ;
        } catch (Exception e) {
            ToastUtil.show("updateSubjectSwitchView Exception");
        }
    }


    /**
     * Shows the panel with three fixed subject rows and highlights one based on the
     * 'homepage_default' setting: when it is empty, the first row's background is shown and its
     * neighbouring divider lines are hidden; any value marks the second row instead. The third row
     * is never highlighted. Returns right after showing the panel if any row view is missing.
     */
    public void updateSubjectSwitchAreaWith3(){
        if(rl_subject_switch == null){
            return ;
        }

        is_subject_switch_visible = true ;
        rl_subject_switch.setVisibility(View.VISIBLE);

        if(rl_subject1 == null || rl_subject2 == null || rl_subject3 == null){
            return ;
        }

        String strfragment = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        if(SPStringUtil.isEmpty(strfragment)){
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
        }else{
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



    private void hideSubjectSwitchView(){
        is_subject_switch_visible = false;
        if(rl_subject_switch != null){
            rl_subject_switch.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the switch view in the layout on first use and refreshes it each time the panel
     * opens. Nothing happens if the lookup finds no view.
     */
    private void updateSubjectSwitchView(){
        if(rl_subject_switch == null){
            return ;
        }
        if(subject_switch_view == null){
            initSubjectSwitchView() ;

            if(subject_switch_view == null){
                return ;
            }
        }
        subject_switch_view.triggerUpdateUI();
    }

    /**
     * The view found here gets this activity as its parent and routes its events to
     * clickItemBySubjectSwitchView.
     */
    private void initSubjectSwitchView() {
        subject_switch_view = (SubjectSwitchView)findViewById(R.id.pop_subject_switch_view);

        if(subject_switch_view == null){
            return ;
        }

        subject_switch_view.parent_activity = KiHomeActivity.this ;

        subject_switch_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {
                clickItemBySubjectSwitchView(event, data, position);
            }
        });
    }

    /**
     * A chosen subject goes to changeSubject, and both hide events close the panel. 'event-finish'
     * closes the activity, which is how leaving this screen works, since Back itself only opens
     * the panel.
     */
    public void clickItemBySubjectSwitchView(String event, String data, int position){
        event = SPStringUtil.checkNull(event) ;
        if(SPStringUtil.isEmpty(event)){
            return ;
        }

        if(event.equals("event-subject-change")){
            String subject = SPStringUtil.checkNull(data) ;
            changeSubject(subject) ;
        }else if(event.equals("event-hide-subject-switch")){
            hideSubjectSwitchView();
        }else if(event.equals("event-hide")){
            hideSubjectSwitchView();
        }else if(event.equals("event-finish")){
            finish() ;
        }
    }

    /**
     * Closes the panel and ignores an empty subject or the one already chosen. Leaving
     * 'chinese-englishhome' removes the first page's view and moves a user on the first or middle
     * page to Fragment_2, because those buttons are hidden for other subjects. All three refresh
     * flags are then raised, so the current page reloads now and the others on their next visit.
     * Example: on page 10, switching subjects stops the language page and shows page 1.
     */
    private void changeSubject(String subject){
        hideSubjectSwitchView();

        subject = SPStringUtil.checkNull(subject) ;
        subject_selected = SPStringUtil.checkNull(subject_selected) ;
        if(SPStringUtil.isEmpty(subject) || subject.equals(subject_selected)){
            return ;
        }

        if(subject_selected.equals("chinese-englishhome")){
            if(my_video_view != null){
                my_video_view.stopAll();
                // The view is also removed from rl_1 and dropped, so returning to the English home
                // subject builds a fresh one.
                rl_1.removeView(my_video_view);
                my_video_view = null ;
            }
            // current_fragment is set directly, not through clickFragment, so the language page
            // being left is stopped here.
            if(current_fragment == Fragment_Middle && language_home_view != null){
                language_home_view.stopAll();
            }
            if(current_fragment == Fragment_Middle || current_fragment == Fragment_1){
                current_fragment = Fragment_2;
            }
        }

        if(subject.equals("chinese-englishhome")){

        }
        subject_selected = subject ;

        is_need_update_first_fragment = true ;
        is_need_update_second_fragment = true ;
        is_need_update_third_fragment = true ;

        updateBottomNavBar();
        // updateFragment is called directly, not clickFragment, because current_fragment may
        // already equal this page and clickFragment would return early.
        updateFragment(current_fragment, -1) ;
        updateNavButton();

        if(current_fragment != Fragment_4) {
            SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "subject_home_visible_fragment", "" + current_fragment);
        }

    }


    /**
     * Opens the map activity under its request code; a K_SP_Result_Change result makes
     * handleActivityResult refresh the KiHomeView.
     */
    public void openKiMapActivity() {
        SPViewUtil.openKiMapActivity(this, true, "", "", Constants.KiHomeActivity_Request_KiMapActivity_Code);
    }


    public void clickItem(String event, String data, int position) {
        event = SPStringUtil.checkNull(event) ;
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-side-singleclick")) {
            clickSideArea();
        }
    }

    private void clickSideArea() {

    }

    private void handleSubjectChange() {

    }


    /**
     * Resets all four text buttons to gray at size 17, then enlarges and colours the one whose
     * index equals current_fragment. Ids outside 0 to 3, such as -1 or Fragment_Middle, highlight
     * none of them. The bar uses the dark image only on the first page. For the English home
     * subject, the middle icon is drawn fully opaque when it is the current page and at 0.3 alpha
     * otherwise.
     */
    private void updateNavButton() {
        if (tv_list == null || ll_bottom == null) {
            return;
        }

        for (int i = 0; i < tv_list.size(); i++) {
            TextView tv = tv_list.get(i);
            tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv.setTextSize(17);
        }

        if (current_fragment < 0 || current_fragment >= tv_list.size()) {

        } else {
            TextView tv = tv_list.get(current_fragment);
            if (tv != null) {
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tv.setTextSize(20);
            }
        }

        if (current_fragment == Fragment_1) {
            ll_bottom.setBackgroundResource(R.mipmap.bar_black);
        } else {
            ll_bottom.setBackgroundResource(R.color.colorWhiteFull);
        }

        subject_selected = SPStringUtil.checkNull(subject_selected) ;
        if (subject_selected.equals("chinese-englishhome")) {
            if(current_fragment == Fragment_Middle){
                iv_middle.setAlpha(1.0f);
                tv_middle.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tv_middle.setTextSize(20);
            }else{
                iv_middle.setAlpha(0.3f);
                tv_middle.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
                tv_middle.setTextSize(17);
            }
        }


    }


    /**
     * Icon variant: every icon is set to its normal image, then the one for current_fragment to
     * its selected image. current_fragment must be 0 to 3 here, because it indexes the lists
     * directly.
     */
    private void updateNavButtonByIcon() {
        for (int i = 0; i < iv_list.size(); i++) {
            ImageView iv = iv_list.get(i);
            iv.setImageResource(imageResuoltId_normal_list.get(i));
        }

        iv_list.get(current_fragment).setImageResource(imageResuoltId_selected_list.get(current_fragment));

        if (ll_bottom != null) {
            if (current_fragment == Fragment_1) {
                ll_bottom.setBackgroundResource(R.mipmap.bar_black);
            } else {
                ll_bottom.setBackgroundResource(R.color.colorWhiteFull);
            }
        }
    }


    /**
     * While the version is expired, the hint cannot be dismissed and a toast is shown instead.
     */
    private void clickHintBK() {
        if (is_ver_expired) {
            ToastUtil.show("需要到手机应用商店，升级App");
            return;
        }
        hideHint();
    }

    /**
     * The action depends on hint_type: 'noprivilege' hides the hint and closes the activity,
     * 'memory-alert' opens storage handling, 'version' opens the app market, and 'singlelogin'
     * behaves like a tap on the background. Any other type shows a toast.
     */
    private void clickHintAction() {
        if (hint_type.equals("noprivilege")) {
            hideHint();
            finish();
        }else if (hint_type.equals("memory-alert")) {
            MineHomeView.clickStorage(this);
        } else if (hint_type.equals("version")) {
            ToastUtil.show("可到手机应用商店，升级App");
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        } else if (hint_type.equals("singlelogin")) {
            clickHintBK();
        } else {
            ToastUtil.show("暂无更多操作");
        }
    }

    private boolean is_hint_show;

    private void hideHint() {
        if (rl_hint == null) {
            return;
        }
        is_hint_show = false;
        rl_hint.setVisibility(View.GONE);
    }

    /**
     * Shows the hint panel with its text, plus an action button labelled by action that is hidden
     * when action is empty. The close control is hidden while is_ver_expired is true, so a caller
     * that requires an upgrade sets that flag before calling. Has no effect if initUI has not run.
     */
    private void showHint(String action, String hint, String type) {
        if (rl_hint == null || tv_hint_action == null || tv_hint == null || rl_close == null) {
            return;
        }

        is_hint_show = true;
        rl_hint.setVisibility(View.VISIBLE);

        if (SPStringUtil.isEmpty(action)) {
            tv_hint_action.setVisibility(View.GONE);
        } else {
            tv_hint_action.setVisibility(View.VISIBLE);
            tv_hint_action.setText(action);
        }

        if (is_ver_expired) {
            rl_close.setVisibility(View.GONE);
        } else {
            rl_close.setVisibility(View.VISIBLE);
        }

        tv_hint.setText(SPStringUtil.checkNull(hint));

        hint_type = SPStringUtil.checkNull(type);
    }

    /**
     * An expired app takes priority: the flag is set and a 'version' hint is shown that cannot be
     * closed. Otherwise a pending new-version notice shows a closable 'version' hint; with
     * neither, the panel is hidden. A non-empty description from settings is appended below a
     * fixed first line.
     */
    public void checkAppVersion() {
        boolean flag = SettingEntity.isVerNeedHint();
        if (SettingEntity.isAppExpired()) {
            is_ver_expired = true;
            String hint = SettingEntity.appExpiredDesc();
            if (SPStringUtil.isEmpty(hint)) {
                hint = "需升级App到新版本\n内容和功能都有很大更新 ...";
            } else {
                hint = "需升级App到新版本\n" + hint;
            }
            showHint("升级版本", hint, "version");
        } else if (flag) {
            is_ver_expired = false;
            String hint = SettingEntity.verHintDesc();
            if (SPStringUtil.isEmpty(hint)) {
                hint = "App有新版本了\n内容和功能都有较大更新 ...";
            } else {
                hint = "App有新版本了\n" + hint;
            }
            showHint("升级版本", hint, "version");
        } else {
            hideHint();
        }
    }


    /**
     * Back is handled in order: an open subject panel is closed; a visible hint is closed unless
     * the version is expired; otherwise the current page's own back handling runs. If nothing used
     * the key, an expired app finishes and any other state opens the subject switch panel. So Back
     * always returns true and never reaches the default handler, while other keys do.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断触发“返回键”的动作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean u = false;

            if (is_subject_switch_visible) {
                hideSubjectSwitchArea() ;
                return true ;
            }

            if (is_hint_show) {
                if (!is_ver_expired) {
                    hideHint();
                    return true;
                }
            } else if (current_fragment == Fragment_1) {
                if (my_video_view != null) {
                    u = my_video_view.handleWhenBackKeydown();
                }
            } else if (current_fragment == Fragment_2) {
                if (qa_list_view != null) {
                    u = qa_list_view.handleWhenBackKeydown();
                }
            }  else if (current_fragment == Fragment_Middle) {
                if (language_home_view != null) {
                    u = language_home_view.handleWhenBackKeydown();
                }
            } else if (current_fragment == Fragment_3) {
                if (ki_home_view != null) {
                    u = ki_home_view.handleWhenBackKeydown();
                }
            } else if (current_fragment == Fragment_4) {

            }

            if (u) {
                return u;
            } else {
                if (SettingEntity.isAppExpired()) {
                    finish();
                } else {
                    updateSubjectSwitchArea() ;
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets views pass Back to an optional SPSnapshotView; null gives false, meaning the key was
     * not handled.
     */
    public static boolean handleWhenBackKeydown(SPSnapshotView spv){
        if(spv != null){
            return  spv.handleWhenBackKeydown() ;
        }
        return false ;
    }

    /**
     * Errors while handling a result are logged instead of reaching the framework.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Dispatches by request code. Most branches act only on K_SP_Result_Change with a non-empty
     * 'event' extra, and forward it to the page view that started the request if that view still
     * exists. Because the chain tests request codes with if-else, the resultCode 110 branch is
     * reached only for request codes not listed above. It clears the saved login flag, opens
     * SplashActivity and closes this screen.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.MainActivity_WordGroupIndexActivity_Code) {
            if(resultCode == Constants.K_SP_Result_Change){
                String strWandAIndex = "";
                if(data != null) {
                    strWandAIndex = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if(!SPStringUtil.isEmpty(strWandAIndex)) {
                    if (language_home_view != null) {
                        language_home_view.updateWordGroupWhenClickIndex(strWandAIndex);
                    }
                }
            }
        }else if (requestCode == Constants.ExamStatisticActivity_Code) {
            if(resultCode == Constants.K_SP_Result_Change){
                String strWandAIndex = "";
                if(data != null) {
                    strWandAIndex = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if(!SPStringUtil.isEmpty(strWandAIndex)) {
                    // Here the 'event' extra only decides whether to refresh;
                    // handleLearningContentChange reads the exam setting again itself.
                    handleLearningContentChange(requestCode, resultCode, data) ;
                }
            }
        }else if (requestCode == Constants.MainActivity_BookChapterActivity_Code) {
            if(resultCode == Constants.K_SP_Result_Change){
                String strWandAIndex = "";
                if(data != null) {
                    strWandAIndex = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if(!SPStringUtil.isEmpty(strWandAIndex)) {
                    if (language_home_view != null) {
                        language_home_view.updateBookSectionWhenClickIndex(strWandAIndex);
                    }
                }
            }
        }else if (requestCode == Constants.MainActivity_BookIndexActivity_Code) {
            if(resultCode == Constants.K_SP_Result_Change){
                String strWandAIndex = "";
                if(data != null) {
                    strWandAIndex = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if(!SPStringUtil.isEmpty(strWandAIndex)) {
                    if (language_home_view != null) {
                        language_home_view.updateBookSectionWhenClickIndex(strWandAIndex);
                    }
                }
            }
        }else if (requestCode == Constants.KiHomeActivity_Request_SPQAEmbeddedActivity_Code) {
            if(resultCode == Constants.K_SP_Result_Change){
                String strWandAIndex = "";
                if(data != null) {
                    strWandAIndex = SPStringUtil.checkNull(data.getStringExtra("event"));
                }
                if(!SPStringUtil.isEmpty(strWandAIndex)) {
                    if (qa_list_view != null) {
                        qa_list_view.clearMarkedFlag() ;
                        qa_list_view.notifyAdapterDataSetChanged();
                    }
                }
            }
        }else if (requestCode == Constants.SubjectHomeActivity_Code) {

        }
        else if (requestCode == Constants.MainActivity_ExpressionHomeActivity_Code) {
            if (resultCode == RESULT_OK) {
                handleResultByDefault(requestCode, resultCode, data);
            }
        }
        else if (requestCode == Constants.MainActivity_WordVideoHomeActivity_Code) {
            if (resultCode == RESULT_OK) {
                handleResultByDefault(requestCode, resultCode, data);
            }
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
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Refreshes the language page's word navigation when the returned intent asks for it; the
     * extra defaults to false.
     */
    private void handleResultByDefault(int requestCode, int resultCode, Intent data){
        boolean is_need_update_word_navigation = data.getBooleanExtra("is_need_update_word_navigation", false) ;
        if(is_need_update_word_navigation){
            if (language_home_view != null) {
                language_home_view.refreshWordNavigationView();
            }
        }
    }

    /**
     * Shows the newly selected exam content by its caption in the timed hint view, then forces
     * every page view that still exists to reload, since any of them may show content from the old
     * selection.
     */
    private void handleLearningContentChange(int requestCode, int resultCode, Intent data) {
        OutlineBean outlineBean = ExamWordNavigationView.loadExamBean("chinese-english", ExamWordNavigationView.loadExamSubjectSetting());
        if(outlineBean != null) {
            String hint = outlineBean.getCaption();
            showHintView("学习内容已切换到\n" + hint, hint , false , true);
        }

        if (my_video_view != null) {
            my_video_view.refreshDataAndUIAnyway();
        }

        if (qa_list_view != null) {
            qa_list_view.refreshDataAndUIAnyway();
        }

        if (language_home_view != null) {
            language_home_view.refreshPager();
        }

        if (ki_home_view != null) {
            ki_home_view.refreshDataAndUIAnyway();
        }

        if (mine_home_view != null) {
            mine_home_view.refreshDataAndUIAnyway();
        }
    }

    /**
     * Routes clicks by view id. The bottom buttons call clickNavButton, the popup backgrounds
     * close the subject panel, and subject rows one and three open the map activity and close the
     * panel. Exceptions are logged so a failing handler does not crash the screen.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_hint_bk:
                    clickHintBK();
                    break;

                case R.id.tv_hint_action:
                    clickHintAction();
                    break;

                case R.id.ll_bk_popmenu:
                case R.id.rl_bk_popmenu:
                    hideSubjectSwitchArea() ;
                    break;

                case R.id.tv_1:
                case R.id.iv_1:
                    clickNavButton(Fragment_1);
                    break;

                case R.id.tv_2:
                case R.id.iv_2:
                    clickNavButton(Fragment_2);
                    break;

                case R.id.tv_3:
                case R.id.iv_3:
                    clickNavButton(Fragment_3);
                    break;

                case R.id.tv_4:
                case R.id.iv_4:
                    clickNavButton(Fragment_4);
                    break;

                case  R.id.tv_middle:
                    clickNavButton(Fragment_Middle);
                    break;

                case R.id.rl_action:
                    finish();
                    break;


                case R.id.rl_subject1:
                    openKiMapActivity();
                    hideSubjectSwitchArea() ;
                    break ;

                case R.id.rl_subject3:
                    openKiMapActivity();
                    hideSubjectSwitchArea() ;
                    break ;



                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("Error MainActivity onClick: "+e);
        }

    }

    /**
     * Static reset of the in-memory caches held by the view utilities and the language data
     * classes. All calls share one try block, so an exception in one skips the rest and is only
     * logged.
     */
    public static void clearCache() {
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
            BookSearchLibrary.clearCache();
            VideoEntity.clearCache();
            IntroductionEntity.clearCache();
            FindEntity.clearCache();
            AudioFileEntity.clearCache();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Marks that this screen was left and trims the hidden pages, then asks for garbage collection
     * once their views are dropped.
     */
    @Override
    protected void onPause() {
        try {
            is_open_new_activity = true;
            onPauseByEnglishHome();
            System.gc();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onPause();
    }

    /**
     * For each of the five page views, the one matching current_fragment is paused, and every
     * other one is destroyed, removed from its container and set to null. Only the visible page
     * survives a pause; the others are rebuilt on their next visit.
     */
    private void onPauseByEnglishHome() {
        if (current_fragment == Fragment_1) {
            if (my_video_view != null) {
                my_video_view.onPause();
            }
        } else {
            if (my_video_view != null) {
                my_video_view.onDestroy();
                rl_1.removeView(my_video_view);
                my_video_view = null;
            }
        }

        if (current_fragment == Fragment_2) {
            if (qa_list_view != null) {
                qa_list_view.onPause();
            }
        } else {
            if (qa_list_view != null) {
                qa_list_view.onDestroy();
                rl_2.removeView(qa_list_view);
                qa_list_view = null;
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
                ki_home_view = null;
            }
        }

        if (current_fragment == Fragment_4) {
            if (mine_home_view != null) {
                mine_home_view.onPause();
            }
        } else {
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
                rl_4.removeView(mine_home_view);
                mine_home_view = null;
            }
        }

        if (current_fragment == Fragment_Middle) {
            if (language_home_view != null) {
                language_home_view.onPause();
            }
        } else {
            if (language_home_view != null) {
                language_home_view.onDestroy();
                rl_middle.removeView(language_home_view);
                language_home_view = null;
            }
        }
    }

    /**
     * Clears the open counter of SPRecordHomeActivity and resets those of SectionHomeActivity and
     * ExpressionHomeActivity. It resumes the surviving page after a pause, and checks for data
     * updates unless the app is expired. Update errors are caught separately, so the rest of
     * resume still completes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SPRecordHomeActivity.clearOpenCount();
            if (is_open_new_activity) {
                onResumeWhenOpenNewActivity();
                is_open_new_activity = false;
            }
            SectionHomeActivity.resetOpenCount();
            ExpressionHomeActivity.resetOpenCount() ;
            try {
                if (!SettingEntity.isAppExpired()) {
                    checkNetworkUpdate();
                }
            } catch (Exception e) {
                LogUtil.print(e.toString());
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * After onPauseByEnglishHome, at most the current page's view is left, so in practice only
     * that view is resumed; the null checks skip the rest.
     */
    private void onResumeWhenOpenNewActivity() {
        if (my_video_view != null) {
            my_video_view.onResume();

        }

        if (language_home_view != null) {
            language_home_view.onResume();
        }

        if (qa_list_view != null) {
            qa_list_view.onResume();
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

    /**
     * Tells the heartbeat thread to stop at its next round, stops the timed hint's timer, and
     * destroys each page view that exists; super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        is_stop_heartbeat = true;
        hideHintView() ;
        try {
            if (my_video_view != null) {
                my_video_view.onDestroy();
            }
            if (qa_list_view != null) {
                qa_list_view.onDestroy();
            }
            if (ki_home_view != null) {
                ki_home_view.onDestroy();
            }
            if (mine_home_view != null) {
                mine_home_view.onDestroy();
            }
            if (language_home_view != null) {
                language_home_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        super.onDestroy();
    }

}
