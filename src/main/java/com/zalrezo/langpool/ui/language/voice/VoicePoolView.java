/*
 * Builds a list screen from a RecyclerView and VoicePoolAdapter, fed with three review counts and
 * an article outline list. triggerUpdateUI inflates the layout once, then updateData reads the
 * counts and the outline list on a background thread and passes them to the adapter on the UI
 * thread; alongside that, a subject file download is started when NetworkUpdateEntity says one is
 * needed. Adapter events come back through clickItem, which maps each event string to a screen to
 * open: rule pages, a listening activity, a single article or a subject home. onPause sets a flag
 * that makes the next onResume reload everything, so data is reread after returning from any
 * launched screen.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.subject.SubjectArticleView;
import com.zalrezo.langpool.ui.subject.SubjectNavView;
import com.zalrezo.langpool.ui.subject.SubjectPictureListInOneItemAdapter;
import com.zalrezo.langpool.ui.subject.SubjectPictureListView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class VoicePoolView extends RelativeLayout implements View.OnClickListener {

    //fields of view & adapter
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Non-null only after initUI; triggerUpdateUI and initUI use it as the marker that the layout
     * is already inflated.
     */
    private RecyclerView rv;
    /**
     * Created on the first updateAdapter once rv exists; receives the counts and list on every
     * refresh.
     */
    private VoicePoolAdapter rvAdapter;
    private SwipeRefreshLayout srl;
    private NavigationSideView navigation_side_view;
    private RelativeLayout rl_image_bk;
    private ImageView iv_image_bk;
    private ProgressBar pb_loading;
    /**
     * Assigned by the hosting pager after construction; updateData posts back through it and the
     * click handlers start activities with it, so it must be set before triggerUpdateUI.
     */
    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    //others
    private static int image_seq = 1;
    private Map<String, String> statistic_map;
    public List<String> section_list_review;
    /**
     * Written on the background thread by loadProfileListByArticle and read on the UI thread by
     * updateAdapter and the click handlers; null when articles are turned off for the current
     * subject.
     */
    public List<OutlineBean> profile_list_article;
    /**
     * -1 when articles are turned off, 0 after a successful load.
     */
    private int seq_selected_article;
    private int section_number_review;
    /**
     * The three review counts below come from the statistics store and fall back to
     * ExamWordNavigationView.default_number when no record exists.
     */
    private int focus_number = 0;
    private int part_number = 0;
    private int simple_number = 0;
    /**
     * Objectid of the last opened article, handed to the adapter as material_id_clicked.
     */
    private String material_id_selected = "";
    /**
     * This and the next two fields are overwritten by each article load with a fixed home subject,
     * module and category.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    /**
     * Set by onPause so the following onResume knows to reload.
     */
    private boolean is_open_new_activity = false;

    public VoicePoolView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public VoicePoolView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public VoicePoolView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Entry point for every refresh: inflation happens only once, but the data load and the update
     * check run on each call.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            // Returns at once; the list is filled later on the UI thread.
            updateData();
            // Runs while the data thread may still be working; the two are not ordered relative to
            // each other.
            checkNetworkUpdate();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        if (rv != null) {
            return;
        }
        // Inflates into this view itself, so the findViewById calls below search the new children.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.middle_home_view, this);
        this.rl_title = ((RelativeLayout) findViewById(R.id.rl_title));
        this.tv_title = ((TextView) findViewById(R.id.tv_title));
        // Tapping the title scrolls the list back to the top through onClick.
        this.rl_title.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication
                .getContext()));
        this.rl_image_bk = ((RelativeLayout) findViewById(R.id.rl_image_bk));
        this.iv_image_bk = ((ImageView) findViewById(R.id.iv_image_bk));
        this.pb_loading = ((ProgressBar) findViewById(R.id.pb_loading));
    }

    public void refreshDataWhenSlide() {
    }

    private void refreshDataBySrl() {
        refreshDataAnyway();
        srl.setRefreshing(false);
    }

    private void refreshDataAnyway() {
        triggerUpdateUI();
    }

    // loads statistics and articles off the UI thread, then updates the list on it
    private void updateData() {
        // The spinner is hidden again in startUpdateUI, which is still posted when loading throws
        // because the catch sits inside the thread before the post.
        this.pb_loading.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                try {
                    // Counts load before the article list; if the counts throw, the list load is
                    // skipped and the adapter receives the previous list.
                    analyzeNumberByKnownReview();
                    loadProfileListByArticle();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Adapter and view changes must happen on the UI thread, hence the hop back
                // through the activity.
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            startUpdateUI();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    private static List<OutlineBean> loadSectionList() {
        return null;
    }

    private void scrollToDefaultChapter() {
    }

    public void loadProfileListByArticle() {
        // When the current subject has articles turned off, the list becomes null and the
        // selection -1, and the adapter later receives that null list.
        if (!SettingEntity.isOpenArticleInDB(SettingEntity
                .loadSubject())) {
            this.profile_list_article = null;
            this.seq_selected_article = -1;
            return;
        }

        KiMapView.loadSubjectAll();
        // The query always uses the fixed home subject, the knowledge module, all categories and
        // the fixed keyword string, whatever subject SettingEntity has loaded.
        this.subject_selected = "chinese-englishhome";
        this.moduleName_selected = "knowledge";
        this.categoryID_selected = "all";
        String str = "\u53d1\u97f3";
        List<OutlineBean> profile_list = MaterialEntity.loadProfileListByDateAndPeople(
                this.subject_selected, "", this.moduleName_selected,
                this.categoryID_selected, str);
        // The raw result goes through SubjectPictureListView.handleProfileListByTop, and that
        // output is what the adapter and the click handlers index into.
        this.profile_list_article = SubjectPictureListView
                .handleProfileListByTop(profile_list);
        this.seq_selected_article = 0;

    }

    private void analyzeNumberByKnownReview() {
        // Defaults are set first so a missing record still leaves all three counts defined; with
        // no record, all three equal default_number.
        this.simple_number = ExamWordNavigationView.default_number;
        this.part_number = ExamWordNavigationView.default_number;
        this.focus_number =ExamWordNavigationView.default_number;
        // The record is keyed by the current subject plus the fixed voicetest and statistic-done
        // names.
        StatisticBean statisticBean=StatisticEntity.LoadStatisticDataByCommon(SettingEntity.loadSubject(), "voicetest", "statistic-done");
        if(statisticBean !=null){
            this.simple_number =statisticBean.getSimple();
            this.part_number =statisticBean.getPart();
            this.focus_number =statisticBean.getFocus();
        }
    }

    /**
     * Must run on the UI thread; updateData posts it there.
     */
    public void startUpdateUI() {
        updateAdapter();
        this.pb_loading.setVisibility(View.GONE);
    }

    public void checkNetworkUpdate() {
        SPDataBase.isMemoryNotEnough();
        String file_name ="ccee-vocl.zip";

        // The download itself is handed to KiHomeActivity.downloadSubjectFile with the hosting
        // activity.
        if(NetworkUpdateEntity.isNeedUpdateSubjectFile(file_name)){
            KiHomeActivity.downloadSubjectFile(
                    parent_activity, file_name);
        }
    }

    private void downloadSubjectFile(String file_name) {
        // An empty name returns before any network call.
        if(SPStringUtil.isEmpty(file_name)){
            return ;
        }
        NetworkUpdateEntity.downloadSubjectFile(parent_activity
                , file_name
                , new DownLoadUtil.GetHandler() {
                    @Override
                    public void onPosition(int paramInt1, int paramInt2) {

                    }

                    @Override
                    public void onSuccess(int paramInt, String paramString) {
                        // A finished download reruns triggerUpdateUI, which reloads the data and
                        // checks for updates again.
                        triggerUpdateUI();
                        LogUtil.print("ok");
                    }

                    @Override
                    public void onFailure(Exception e, int i, String str) {
                        LogUtil.printError(e);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.printError(e);
                    }

                });
    }

    //navigation_side_view
    private void updateNavigationSideView() {
        // Looked up lazily; a layout without navigation_side_view leaves it null and the method
        // does nothing.
        if (this.navigation_side_view == null) {
            initNavigationSideView();
            if (this.navigation_side_view == null) {
                return;
            }
        }
        // Both flags are reset before updateUI so each showing starts from the same state.
        this.navigation_side_view.setVisibility(VISIBLE);
        this.navigation_side_view.is_side_finish = false;
        this.navigation_side_view.is_need_icon = false;
        this.navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {
        this.navigation_side_view = ((NavigationSideView) findViewById(R.id.navigation_side_view));
        if (this.navigation_side_view == null) {
            return;
        }
        this.navigation_side_view
                .setOnMyViewListener(new SPListenerHolder.onViewListener() {
                    public void onClickItem(String event_type,
                                            String event_value, int item_seq) {
                        clickItemByNavigationSideView(event_type, event_value,
                                item_seq);
                    }
                });
    }

    public void clickItemByNavigationSideView(String event_type,
                                              String event_value, int item_seq) {
        // Event types that are empty after checkNull are ignored.
        String str = SPStringUtil.checkNull(event_type);
        if (SPStringUtil.isEmpty(str)) {
            return;
        }
        // Only single clicks from the side view reach the outer listener; other side events are
        // dropped.
        if ((str.equals("event-side-singleclick"))
                && (this.viewListener != null)) {
            this.viewListener.onClickItem(str, event_value, item_seq);
        }
    }

    //adapter
    private void updateAdapter() {
        if (this.rvAdapter == null) {
            initAdapter();
            if (this.rvAdapter == null) {
                return;
            }
        }
        // Counts and list are copied into the adapter before its updateData so it builds from
        // current values; notifyDataSetChanged then redraws the rows.
        this.rvAdapter.focus_number = this.focus_number;
        this.rvAdapter.part_number = this.part_number;
        this.rvAdapter.simple_number= this.simple_number;
        this.rvAdapter.profile_list = this.profile_list_article;
        this.rvAdapter.updateData();
        this.rvAdapter.notifyDataSetChanged();
    }

    public void initAdapter() {
        // Without the inflated list there is nothing to attach to, so the adapter stays null and
        // updateAdapter returns.
        if (rv == null) {
            return;
        }
        this.rvAdapter = new VoicePoolAdapter();
        if (this.rvAdapter == null) {
            return;
        }
        // The adapter gets the activity before it is attached to the list.
        this.rvAdapter.paramInit(this.parent_activity);
        rv.setAdapter(rvAdapter);
        this.rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            public void onClickItem(String event_type, String event_value,
                                    int item_seq) {
                clickItem(event_type, event_value, item_seq);
            }
        });
    }

    public void goTop() {
        if (rv != null) {
            rv.scrollToPosition(0);
        }
    }

    /**
     * Maps adapter event strings to actions, and unknown events do nothing; for example
     * event-item2-singleclick opens the rule screen with module losevoice.
     */
    public void clickItem(String event_type, String event_value, int item_seq) {
        String str = SPStringUtil.checkNull(event_type);
        if (SPStringUtil.isEmpty(str)) {
            return;
        }
        if (str.equals("event-item1-singleclick")) {
            clickVoiceRule("linkvoice");
        } else if (str.equals("event-item2-singleclick")) {
            clickVoiceRule("losevoice");
        } else if (str.equals("event-item3-singleclick")) {
            clickVoiceRule("addvoice");
        } else if (str.equals("event-item4-singleclick")) {
            clickVoiceRule("othervoice");
        } else if (str.equals("event-action-singleclick")) {
            // clickListeningTest does not read its argument, so all four listening events open the
            // same activity.
            clickListeningTest("");
        } else if (str.equals("event-review-all-focus")) {
            clickListeningTest("event-review-all-focus");
        } else if (str.equals("event-review-all-part")) {
            clickListeningTest("event-review-all-part");
        } else if (str.equals("event-review-all-simple")) {
            clickListeningTest("event-review-all-simple");
        } else if (str.equals("event-item-singleclick")) {
            // Here item_seq indexes profile_list_article directly, while the two picture events
            // below resolve it through analyzeOutline.
            openWebMultiActivity(item_seq);
        } else if (str.equals("event-more")) {
            openMoreArticle();
        } else if (str.equals("event-1-singleclick")) {
            clickPictureItem(item_seq, true);
        } else if (str.equals("event-2-singleclick")) {
            clickPictureItem(item_seq, false);
        }
    }

    public void clickListeningTest(String event_type) {
        SPViewUtil.openListeningVideoActivity(parent_activity);
    }

    public void clickVoiceRule(String moduleName) {
        // Without a hosting activity nothing can be started.
        if(parent_activity ==null){
            return ;
        }
        moduleName =SPStringUtil.checkNull(moduleName);
        // The module name is passed to VoiceRuleHomeActivity as the module-name extra.
        Intent intent = new Intent(MyApplication.getContext(), VoiceRuleHomeActivity.class);
        intent.putExtra("module-name", moduleName);
        this.parent_activity.startActivity(intent);
    }

    public void clickPictureItem(int position, boolean is_two_line) {
        String objectid = "";
        // analyzeOutline turns the row position and line mode into an outline; a null result or a
        // blank objectid shows the generic failure toast and stops.
        OutlineBean profile_bean = SubjectPictureListInOneItemAdapter
                .analyzeOutline(this.profile_list_article, position, is_two_line);
        if (profile_bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        objectid = SPStringUtil.checkNull(profile_bean.getObjectid())
                .trim();
        if (SPStringUtil.isEmpty(objectid)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // The id is recorded and pushed to the adapter after the open, so the redrawn list knows
        // which article was opened.
        this.material_id_selected = objectid;
        SubjectArticleView.openWebMultiActivityByKnowledge(this.parent_activity,
                profile_bean);
        if (this.rvAdapter != null) {
            this.rvAdapter.material_id_clicked = this.material_id_selected;
            this.rvAdapter.notifyDataSetChanged();
        }
    }

    private void openMoreArticle() {
        // Fixed key joining the same keyword string and home subject used by
        // loadProfileListByArticle with a #@ separator.
        String subject_module_selected = "\u53d1\u97f3#@chinese-englishhome";
        SubjectNavView.openSubjectHomeActivity(this.parent_activity,
                subject_module_selected, null, true);

    }

    private void openWebMultiActivity(int seq) {
        String objectid = "";
        OutlineBean profile_bean;
        // When isValidListAndSeqByOutline rejects the list or position, the failure toast shows
        // and nothing opens.
        if (!MyUtil.isValidListAndSeqByOutline(this.profile_list_article,
                seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        profile_bean = this.profile_list_article.get(seq);
        if (profile_bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        objectid = SPStringUtil.checkNull(profile_bean.getObjectid())
                .trim();
        // Unlike clickPictureItem, a blank objectid does not stop the open; material_id_selected
        // just keeps its previous value.
        if (!SPStringUtil.isEmpty(objectid)) {
            this.material_id_selected = objectid;
        }
        SubjectArticleView.openWebMultiActivityByKnowledge(this.parent_activity,
                profile_bean);
        if (this.rvAdapter != null) {
            this.rvAdapter.material_id_clicked = this.material_id_selected;
            this.rvAdapter.notifyDataSetChanged();
        }
    }

    public void clickTop() {
        if (this.rv != null) {
            this.rv.scrollToPosition(0);
        }
    }

    /**
     * The flag is set on every pause, so any return to the screen triggers a reload.
     */
    public void onPause() {
        if (this.rvAdapter != null) {
            this.rvAdapter.onPause();
        }

        is_open_new_activity = true;
    }

    public void onResume() {
        // A reload only follows a pause; a resume without a prior pause does nothing.
        if (is_open_new_activity == true) {
            is_open_new_activity = false;
            refreshDataAnyway();
        }
    }

    public void onDestroy() {
        if (this.rvAdapter != null) {
            this.rvAdapter.onDestroy();
        }


    }

    /**
     * Title taps scroll the list to the top; any exception is only logged.
     */
    public void onClick(View paramView) {
        try {
            int i = paramView.getId();
            switch (i) {
                case R.id.rl_title:
                    clickTop();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Adapter item clicks are handled in clickItem and do not reach this listener; only side view
     * single clicks are forwarded to it.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
    public void clickSideArea(){
    }
}
