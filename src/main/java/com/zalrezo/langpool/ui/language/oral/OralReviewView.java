/*
 * Shows the oral-review home as a RecyclerView list with pull-to-refresh, filled with counts of
 * mastered card sentences, video sentences, review sections and known-sentence levels. The first
 * triggerUpdateUI call inflates the layout. Each later refresh runs updateData, which loads all
 * counts on a background thread and then posts startUpdateUI to parent_activity's UI thread, where
 * updateAdapter copies the values into OralReviewAdapter. Taps in the adapter come back through
 * clickItem, which either opens another screen through SPViewUtil or shows a toast when nothing
 * has been learned yet. parent_activity must be set before any refresh, because the background
 * thread and most click handlers use it.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.ParamBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 口语复习主页
 *
 */

public class OralReviewView extends RelativeLayout implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. refreshDataWhenSlide reloads only while it is
     * true and clears it first, so a single flag set gives a single reload.
     */
    public static boolean is_change = false;
    /**
     * The focus, part and simple counts start at ExamWordNavigationView.default_number and are
     * overwritten by analyzeNumberByKnown on the background thread. The matching click handlers
     * refuse to open a screen when their count is 0 or less.
     */
    int focus_number = 0;
    int part_number = 0;
    int simple_number = 0;
    public String text_total_bycard = "";
    public String text_done_bycard = "";
    public String text_unknown_bycard = "";
    public String text_total_byfunvideo = "";
    public String text_done_byfunvideo = "";
    public String text_unknown_byfunvideo = "";
    private NavigationSideView navigation_side_view;
    private RecyclerView rv;

    public String subject_selected = "chinese-english";
    /**
     * Also builds the head-image setting keys ("oralreview-boy" / "oralreview-girl") and is passed
     * on by clickHeadImage.
     */
    public String moduleName_selected = "oralreview";
    public String categoryID_selected = "all";
    public String source_type = "voice";

    private OralReviewAdapter rvAdapter; // 适配器
    private SwipeRefreshLayout srl;

    public int page_number;

    public Activity parent_activity;

    /**
     * These counts are written on the loader thread in loadSentenceByFun and read on the UI thread
     * by the fun-picture and fun-video click guards, so a tap shows the result of the last
     * finished load.
     */
    private int done_bycard,total_bycard,unknown_bycard;
    private int done_byfunvideo,total_byfunvideo,unknown_byfunvideo;
    private boolean is_section_done;
    private String review_text_bysection,review_desc_bysection_hide,focus_text;
    private boolean is_small_picture;
    /**
     * A null value means "reload and reshuffle on the next loadSentenceBySection". Assignment from
     * the loader thread happens under synchronized(this).
     */
    public List<String> section_list;
    private String sectionkey_selected;
    /**
     * Index into section_list of the current review section. It is reset to 0 whenever the list is
     * reloaded and advanced by nextHandleBySection.
     */
    private int seq_selected;
    private int review_total;
    /**
     * Set in onPause and consumed in onResume, so coming back from any opened screen reloads the
     * data exactly once.
     */
    private boolean is_open_new_activity = false;

    public OralReviewView(Context context) {
        super(context);
    }

    public OralReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null rv means the layout has not been inflated yet. This guard keeps later calls from
     * inflating voice_home_view a second time. Exceptions are only logged, so callers never see a
     * failure.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Must run on the UI thread because it sets the RecyclerView adapter. updateData posts it
     * there.
     */
    public void startUpdateUI() {
        updateAdapter(true);
    }

    /**
     * Inflates into this view itself, using the application context. The refresh listener is
     * installed here, so pull-to-refresh works only after the first triggerUpdateUI.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_home_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = (SwipeRefreshLayout)findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent,R.color.colorOrange,R.color.colorPrimary,R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataBySrl();
            }
        });
    }

    /**
     * Loading runs on a background thread, so the spinner is stopped right away rather than when
     * the new data arrives.
     */
    private void refreshDataBySrl() {
        refreshDataAnyway();
        srl.setRefreshing(false);
    }

    public void refreshDataWhenSlide() {
        if (!is_change) {
            return;
        }
        is_change = false;
        refreshDataAnyway();
    }

    /**
     * Clearing section_list forces a fresh, reshuffled section list. A plain triggerUpdateUI keeps
     * the current order and seq_selected.
     */
    private void refreshDataAnyway() {
        section_list = null;
        triggerUpdateUI();
    }

    /**
     * Starts a new thread on every call. If loading throws, the UI update is still posted and the
     * adapter gets whatever values were set before the failure. Overlapping calls can run at once,
     * and only the section-list swap is locked.
     */
    private void updateData() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    loadSentenceByFun();
                    loadSentenceBySection();
                    analyzeNumberByKnown();
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                        } catch (Exception ex) {
                            LogUtil.printError(ex);
                        }
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Loads and shuffles only when section_list is null, under the lock, so two loader threads
     * cannot both replace it. Example: 5 done sections give review_total 5 and the text "5组".
     */
    public void loadSentenceBySection() {
        List<String> list;
        synchronized (this) {
            if (section_list == null) {
                List<String> loaded = SectionCardView.loadSectionListByDone(
                        "section");
                section_list = handleWithRandom(loaded);
                seq_selected = 0;
            }
            list = section_list;
        }

        int size = 0;
        if (list != null && list.size() > 0) {
            size = list.size();
        }

        if (size < 0) {
            size = 0;
        }

        review_total = size;

        review_text_bysection = size + "组";
    }

    /**
     * Builds a shuffled copy by repeatedly removing a random element from the input list, so the
     * caller's list is emptied as a side effect. Null or empty input is returned unchanged.
     * Example: [a,b,c] with draws 1, 0, 0 picks b (leaving [a,c]), then a, then c, giving [b,a,c].
     */
    public static List<String> handleWithRandom(List<String> list) {
        if (list == null || list.size() == 0) {
            return list;
        }

        List<String> newlist = new ArrayList<>();

        int list_size = list.size();
        Random random = new Random();
        int index = 0;
        for (int i = 0; i < list_size; i++) {
            if (list.size() == 0) {
                break;
            }

            index = random.nextInt(list.size());

            if (index < 0 || index >= list.size()) {
                index = list.size() / 2;
            }

            newlist.add((list.get(index)));
            list.remove(index);
        }

        return newlist;
    }

    /**
     * Counters are zeroed first, so if a MiddleHomeView call throws, the counts stay at 0 instead
     * of keeping stale values. The MiddleHomeView analysers fill the ParamBean as param1 = total,
     * param2 = done, param3 = unknown.
     */
    public void loadSentenceByFun() {
        // 卡片中已完整的句子 和 总数
        done_bycard = 0;
        total_bycard = 0;
        unknown_bycard = 0;
        ParamBean bean_bycard = new ParamBean();
        MiddleHomeView.analyzeStatisticNumberByCard(bean_bycard);
        if (bean_bycard != null) {
            total_bycard = bean_bycard.getIntParam1();
            done_bycard = bean_bycard.getIntParam2();
            unknown_bycard = bean_bycard.getIntParam3();
        }

        // 视频中已完整的句子 和 总数
        total_byfunvideo = 0;
        done_byfunvideo = 0;
        unknown_byfunvideo = 0;
        ParamBean bean_byvideo = new ParamBean();
        MiddleHomeView.analyzeStatisticNumberByFunVideo(bean_byvideo);
        if (bean_byvideo != null) {
            total_byfunvideo = bean_byvideo.getIntParam1();
            done_byfunvideo = bean_byvideo.getIntParam2();
            unknown_byfunvideo = bean_byvideo.getIntParam3();
        }

        analyzeStatisticDesc();
    }

    /**
     * Uses the stored "statistic-done" data of "sentence-chn" for the current subject. When that
     * lookup returns null, all three counts keep the default number.
     */
    private void analyzeNumberByKnown() {
        simple_number = ExamWordNavigationView.default_number;
        part_number = ExamWordNavigationView.default_number;
        focus_number = ExamWordNavigationView.default_number;

        StatisticBean bean = StatisticEntity.LoadStatisticDataByCommon(
                SettingEntity.loadSubject(),
                "sentence-chn",
                "statistic-done");

        if (bean != null) {
            simple_number = bean.getSimple();
            part_number = bean.getPart();
            focus_number = bean.getFocus();
        }
    }

    /**
     * Example: done_bycard 12 gives "12句已掌握". Only the done texts are rebuilt here.
     */
    private void analyzeStatisticDesc() {
        text_done_bycard = done_bycard + "句已掌握";
        text_done_byfunvideo = done_byfunvideo + "句已掌握";
    }

    public void onClick(View v) {

    }

    /**
     * Binds the side view lazily and returns quietly if the inflated layout has no view with that
     * id.
     */
    private void updateNavigationSideView() {
        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) {
                return;
            }
        }

        navigation_side_view.setVisibility(View.VISIBLE);

        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) {
            return;
        }

        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventKey, String text, int position) {
                clickItemByNavigationSideView(eventKey, text, position);
            }
        });
    }

    /**
     * A null key becomes empty through checkNull and is ignored. Only the side single-click event
     * is acted on.
     */
    public void clickItemByNavigationSideView(String eventKey, String text, int position) {
        eventKey = SPStringUtil.checkNull(eventKey);
        if (SPStringUtil.isEmpty(eventKey)) {
            return;
        }

        if (eventKey.equals("event-side-singleclick")) {
            clickSideArea();
        }
    }

    /**
     * Forwards to the outer listener with position 0. Nothing happens when no listener has been
     * set.
     */
    public void clickSideArea() {
        if(viewListener!= null){
            viewListener.onClickItem("event-side-singleclick", "", 0);

        }
    }

    /**
     * The adapter is created once and reused. Each call pushes a fresh snapshot of the fields,
     * re-sets it on rv and replaces both listeners. review_desc_bysection and
     * review_desc_bysection_hide both receive the same value.
     */
    private void updateAdapter(boolean is_refresh) {
        if (rvAdapter == null) {
            rvAdapter = new OralReviewAdapter();
        }

        rvAdapter.paramInit(parent_activity);

        rvAdapter.review_total = review_total;
        rvAdapter.review_text_bysection = review_text_bysection;
        rvAdapter.review_desc_bysection = review_desc_bysection_hide;
        rvAdapter.review_desc_bysection_hide = review_desc_bysection_hide;
        rvAdapter.focus_text = focus_text;
        rvAdapter.focus_number = focus_number;
        rvAdapter.part_number = part_number;
        rvAdapter.simple_number = simple_number;
        rvAdapter.is_section_done = is_section_done;
        rvAdapter.text_done_bycard = text_done_bycard;
        rvAdapter.text_done_byfunvideo = text_done_byfunvideo;

        rv.setAdapter(rvAdapter);

        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventKey, String text, int position) {
                clickItem(eventKey, text, position);
            }
        });

        rvAdapter.setOnAdapterListener(new OralReviewAdapter.onAdapterListener() {

            // Picks the boy or girl setting key from the favourite-people setting. The configured
            // URL is used when it is non-empty after trimming; otherwise the bundled default image
            // file path for that gender is returned.
            @Override
            public String onLoadHeadImage() {
                String default_path = "";
                String imageurl = "";
                if (SettingEntity.isBoyByFavoritePeople()) {
                    imageurl = SPViewUtil.analyzeHeadImageURL(
                            SettingEntity.loadSubject(),
                            moduleName_selected + "-boy");
                    imageurl = SPStringUtil.checkNull(imageurl).trim();

                    default_path = SPDataBase.configImageFilePathAndName("h1311b.gw");

                } else {
                    imageurl = SPViewUtil.analyzeHeadImageURL(
                            SettingEntity.loadSubject(),
                            moduleName_selected + "-girl");
                    imageurl = SPStringUtil.checkNull(imageurl).trim();
                    default_path = SPDataBase.configImageFilePathAndName("h1311a.gw");
                }

                String image_path = default_path;
                if (!SPStringUtil.isEmpty(imageurl)) {
                    image_path = imageurl;
                }

                return image_path;
            }

            // Item taps reach clickItem through both the view listener and this adapter listener,
            // so both paths behave the same.
            @Override
            public void onClickItem(String eventKey, String text, int position) {
                clickItem(eventKey, text, position);
            }
        });
    }

    /**
     * Maps adapter event keys to actions. An empty key is ignored, and so is any key not listed.
     * Both "event-review-oral-by-section" and "event-desc-singleclick" open the shuffled section
     * review.
     */
    public void clickItem(String eventKey, String text, int position) {
        eventKey = SPStringUtil.checkNull(eventKey);
        if (SPStringUtil.isEmpty(eventKey)) {
            return;
        }

        if (eventKey.equals("event-subject-singleclick")) {
            clickSwitchOralLevel();

        }else if (eventKey.equals("event-review-oral-by-funpic")) {
            clickReviewByFunPic();
        }else if (eventKey.equals("event-review-oral-by-funvideo")) {

            clickReviewByFunnyVideo();
        }else if (eventKey.equals("event-review-oral-by-section")) {
            clickReviewByOralSection(parent_activity,section_list);
        }else if (eventKey.equals("event-review-all-focus")) {
            clickReviewByFocus(parent_activity, focus_number);

        } else if (eventKey.equals("event-review-all-part")) {
            clickReviewByPart(parent_activity, part_number);

        } else if (eventKey.equals("event-review-all-simple")) {
            clickReviewBySimple(parent_activity, simple_number);

        } else if (eventKey.equals("event-headimage-singleclick")) {
            clickHeadImage();

        }  else if (eventKey.equals("event-desc-singleclick")) {
            clickReviewByOralSection(parent_activity,section_list);

        } else if (eventKey.equals("event-action-singleclick")) {
            nextHandleBySection();

        } else if (eventKey.equals("event-index-singleclick")) {
            clickIndex();

        }else if (eventKey.equals("event-focus-singleclick")) {
            clickFocusSection();

        }
    }

    /**
     * Opens the book chapter screen with an empty extra argument.
     */
    public void clickIndex(){
        SPViewUtil.openBookChapterActivity(
                parent_activity,
                "");

    }

    public void prevHandle() {

    }

    private void moveToHandle(int seq) {
    }

    /**
     * 口语达标效果
     */
    public void clickSwitchOralLevel() {
        // Toggles the oral level stored for the current subject. Empty becomes 初级, 中高级 becomes 初级,
        // and any other value (including 初级) becomes 中高级.
        String setting_key = SettingEntity.settingKeyOfOralLevelBySentence(
                SettingEntity.loadSubject()
        );

        String cur = SettingEntity.loadSettingItem(
                setting_key);
        cur = SPStringUtil.checkNull(cur);
        String new_content = "";
        if (SPStringUtil.isEmpty(cur)) {
            new_content = "初级";
        }else if (cur.equals("中高级")) {
            new_content = "初级";
        }else {
            new_content = "中高级";
        }

        SettingEntity.saveSettingItem(setting_key,new_content);

        // The card counts are zeroed at once, so the fun-picture guard refuses taps until the
        // background reload started by triggerUpdateUI fills them again. The outer listener then
        // gets "event-switch" with position -1.
        done_bycard = 0;
        total_bycard = 0;
        unknown_bycard = 0;
        triggerUpdateUI();

        if(viewListener!= null){
            viewListener.onClickItem("event-switch", "", -1);

        }
    }

    /**
     * 点击有趣视频
     */
    public void clickReviewByFunnyVideo() {

        // Fails with the common hint toast when no activity is attached. It also declines while no
        // video sentence is mastered, judged by the last loaded done_byfunvideo.
        if(parent_activity == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if(done_byfunvideo <= 0){
            ToastUtil.show("先去学习一下");
            return;
        }

        SPViewUtil.openModuleVideoHomeActivity(
                parent_activity,
                "chinese-english",
                "oralfunny",
                "all",
                "有趣视频复习口语句子",
                "",
                true);

    }

    /**
     * 点击有趣图片
     */
    public void clickReviewByFunPic() {
        // Declines while done_bycard is 0 or less, based on the last load.
        if(parent_activity == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if(done_bycard <= 0){
            ToastUtil.show("先去学习一下");
            return;
        }

        SPViewUtil.openOralTestCardActivity(parent_activity,true,"event-review-oral-by-funpic");
    }

    /**
     * 点击专注巩固句子
     *
     * @param activity
     * @param focus_number
     */
    public static void clickReviewByFocus(Activity activity, int focus_number) {
        // Static, so other screens can reuse it with their own activity and count. A null activity
        // shows the common failure hint, and a count of 0 or less asks the user to study first.
        if(activity == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if (focus_number <= 0) {
            ToastUtil.show("先去学习一下");
            return;
        }

        SPViewUtil.openSentenceOneHomeActivity(activity,
                "event-review-all-focus");
    }

    /**
     * 点击精准巩固句子
     *
     * @param activity
     * @param part_number
     */
    public static void clickReviewByPart(Activity activity, int part_number) {
        // Same guards as clickReviewByFocus, but opens the sentence screen in
        // "event-review-all-part" mode.
        if(activity == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if (part_number <= 0) {
            ToastUtil.show("先去学习一下");
            return;
        }

        SPViewUtil.openSentenceOneHomeActivity(activity,
                "event-review-all-part");
    }

    /**
     * 点击基础巩固句子
     *
     * @param activity
     * @param simple_number
     */
    public static void clickReviewBySimple(Activity activity, int simple_number) {
        // Same guards again, opening in "event-review-all-simple" mode.
        if(activity == null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        if (simple_number <= 0) {
            ToastUtil.show("先去学习一下");
            return;
        }

        SPViewUtil.openSentenceOneHomeActivity(activity,
                "event-review-all-simple");
    }

    /**
     * 点击专注已掌握的索引
     */
    public void clickFocusSection() {
        // Loads the focused-section list synchronously on the UI thread and opens the index at
        // position 0 in "focus" mode. An empty result only shows a toast.
        List<String> list = SectionCardView.loadSectionListByFocus(
                "section"
        );

        List<IndexBean> index_list = SectionCardView.generateIndexListByList(list);

        if(index_list == null || index_list.size() == 0){
            ToastUtil.show("目前您还没有\n已关注的口语专题");
            return;
        }

        SPViewUtil.openSectionIndexActivity(
                parent_activity,
                index_list,
                0,
                "",
                "focus");
    }

    /**
     * 复习句型书句子
     */
    public static void clickReviewByOralSection(Activity activity,List<String> list) {
        // There are two empty cases: no learned sections at all, and a section list that generates
        // no index entries. Each shows its own message.
        if (list == null || list.size() == 0) {
            ToastUtil.show("\n当前0个口语专题已学习\n暂无需复习\n");
            return;
        }

        List<IndexBean> index_list = SectionCardView.generateIndexListByList(list);
        if(index_list == null || index_list.size() == 0){
            ToastUtil.show("目前您还没有\n已关注的口语专题");
            return;
        }

        SPViewUtil.openSectionIndexActivity(
                activity,
                index_list,
                0,
                "",
                "focus");
    }

    /**
     * Passes an empty last argument to the shared head-image handler.
     */
    private void clickHeadImage() {
        SPViewUtil.clickHeadImage(parent_activity,subject_selected,moduleName_selected,"");
    }

    /**
     * Needs at least two sections to switch. A nextSeq result below 0 is reported as a failed
     * switch. A result of 0 is read as having passed the last section, so the selection stays put
     * and the user is told to pull to refresh, which reshuffles.
     */
    public void nextHandleBySection() {
        if (section_list == null || section_list.size() == 0) {
            ToastUtil.show("先去学习一下");
            return;
        }

        if (section_list.size() == 1) {
            ToastUtil.show("当前只有1个口语专题可复习");
            return;
        }

        int index = MyUtil.nextSeq(seq_selected, section_list.size());

        if (index < 0) {
            ToastUtil.show("切换未成功");
            return;
        }

        if (index == 0) {
            ToastUtil.show("最后一个了，可下拉刷新一下");
            return;
        }

        seq_selected = index;
        sectionkey_selected = "";

        // section_list is non-null here, so this reload keeps the order and only refreshes counts
        // and the adapter.
        triggerUpdateUI();
    }

    /**
     * Requires initUI to have run first. goTop is the null-checked equivalent.
     */
    public void scrollToDefaultPosition() {
        rv.scrollToPosition(0);
    }

    /**
     * Delegates to SPViewUtil with the list view.
     */
    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int position) {
        if(rv != null){
            rv.scrollToPosition(position);
        }
    }

    public void goTop() {
        if(rv == null){
            return;
        }

        rv.scrollToPosition(0);

    }

    public void onDestroy() {
    }

    /**
     * Marks that another screen may have changed learning progress while this one was hidden.
     */
    public void onPause() {
        is_open_new_activity = true;
    }

    /**
     * Reloads with a fresh shuffle only after a pause, and the flag is cleared first, so repeated
     * resumes trigger a single reload.
     */
    public void onResume() {
        if (is_open_new_activity) {
            is_open_new_activity = false;
            refreshDataAnyway();
        }
    }

    /**
     * Outer listener for side-area taps and level switches. It may stay null, and every use checks
     * for that first.
     */
    private SPListenerHolder.onViewListener viewListener;

    public void setOnMyListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
