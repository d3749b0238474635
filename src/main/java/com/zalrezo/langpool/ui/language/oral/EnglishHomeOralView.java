/*
 * Counts the oral-practice sentences for the level stored in settings and shows them in a
 * RecyclerView through EnglishHomeOralAdapter; the counts are the total, the not-yet-learned ones,
 * and the difference between them. triggerUpdateUI inflates the list once, starts a background
 * recount, and checks whether two subject zip files need downloading. A finished download of the
 * first zip starts another recount. The worker thread writes the count and text fields, which the
 * UI thread then reads in updateAdapter and in the adapter's onLoadNumber callback. A generation
 * counter makes sure only the newest request recounts and redraws. onPause marks the view, and the
 * following onResume zeroes the counts and refreshes.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 英语 - 首页 - 口语
*/
public class EnglishHomeOralView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private EnglishHomeOralAdapter rvAdapter;

    public Activity parent_activity;

    public String text_total = "";
    public String text_done = "";
    public String text_unknown = "";

    private int total_number;
    private int done_number;
    private int unknown_number;

    /**
     * This flag is set by onPause and consumed by onResume, so a refresh happens only when
     * returning after a pause.
     */
    private boolean is_open_new_activity = false;

    /**
     * Each recount request takes the next generation number. Stale requests skip their work, and
     * the lock keeps two recounts from writing the count fields at the same time.
     */
    private final AtomicInteger update_generation = new AtomicInteger();
    private final Object update_lock = new Object();

    public EnglishHomeOralView(Context context){
        super(context);
    }
    public EnglishHomeOralView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public EnglishHomeOralView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions from inflating, recounting or the download check are logged here and not passed
     * to the caller.
     */
    public void triggerUpdateUI(){
        try {
            if (rv == null) {
                initUI();
            }
            triggerUpdateData();
            checkNetworkUpdate();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Redraws from the counts already held, without recounting.
     */
    private void updateUIWithNoUpdateData(){
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    private void initUI(){
        if(rv!=null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);

        rv = (RecyclerView) findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void triggerUpdateData(){
        // Example: requests A and B get generations 1 and 2. If A's thread reaches the lock after
        // B has incremented, it sees 1 != 2 and returns without counting or posting.
        final int generation = update_generation.incrementAndGet();
        new Thread() {
            @Override
            public void run() {
                synchronized (update_lock) {
                    // This check happens inside the lock. A request that was overtaken while
                    // waiting for another recount to finish therefore never runs its own recount.
                    if (generation != update_generation.get()) {
                        return;
                    }
                    try {
                        threadUpdateData();
                    }catch (Exception e){
                        LogUtil.printError(e);
                    }
                }
                // The adapter must be touched on the UI thread, so the redraw is posted back
                // through the activity.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check is repeated because a newer request may have started while
                        // this recount ran. In that case only the newer one redraws.
                        if (generation == update_generation.get()) {
                            updateUIWithNoUpdateData();
                        }
                    }
                });
            }
        }.start();
    }

    public void threadUpdateData(){
        analyzeStatisticNumber();
        analyzeStatisticDesc();
    }

    private void analyzeStatisticNumber(){
        done_number = 0;
        total_number = 0;
        unknown_number = 0;

        // If the stored level for the current subject is empty, it is treated as the upper level
        // "中高级". analyzeOralLevelBySentence applies the same default.
        String level = SPStringUtil.checkNull(
                SettingEntity.loadSettingItem(
                        SettingEntity.settingKeyOfOralLevelBySentence(
                                SettingEntity.loadSubject()
                        )
                )
        );
        if(SPStringUtil.isEmpty(level)){
            level = "中高级";
        }

        // The upper level reads the "selective" material category, and every other level reads
        // "basic".
        String category = "basic";
        if(level.equals("中高级")) {
            category = "selective";
        }

        String subject_id = "chinese-english";
        String textbook_id = "oralsentence";
        List<OutlineBean> profile_list = MaterialEntity.loadMaterialProfileList(subject_id, textbook_id, category, false);

        // The list is adjusted by OralTestCardView's helper before counting, so the total is taken
        // after that adjustment.
        profile_list = OralTestCardView.adjustProfileListByObjectIDAndDuplicate(profile_list);

        OutlineBean level_id = null;
        String book_tag = "";
        // The not-yet-learned sentences are the subset returned by this filter for the same list,
        // with no level bean and an empty book tag.
        List<OutlineBean> unknown_profile_list = ModuleVideoPager.filterProfileListBySentenceMarked(profile_list,level_id,false,book_tag,false);

        if(profile_list!=null&&profile_list.size()!=0){
            total_number = profile_list.size();
        }else{
            total_number = 0;
        }

        if(unknown_profile_list!=null&&unknown_profile_list.size()!=0){
            unknown_number = unknown_profile_list.size();
        }else{
            unknown_number = 0;
        }

        // The done count is the total minus the not-yet-learned count, clamped at zero. Example:
        // total 120 and unknown 45 give 75. If unknown were larger than total, the result would be
        // 0.
        if(total_number>=unknown_number){
            done_number = total_number - unknown_number;
        }else{
            done_number = 0;
        }
    }

    /**
     * Builds the three labels shown by the adapter. Two of them contain a line break before the
     * number.
     */
    private void analyzeStatisticDesc(){
        text_total = "共 "+total_number+" 个句子";
        text_done = "已认识句子\n"+done_number+"个";
        text_unknown = "待学习句子\n"+unknown_number+"个";
    }

    /**
     * The adapter is created on first use. Its fields are then refreshed from the latest labels
     * before the list is redrawn.
     */
    private void updateAdapter(){
        if(rvAdapter==null){
            initAdapter();
        }
        rvAdapter.paramInit();
        rvAdapter.text_total = text_total;
        rvAdapter.text_done = text_done;
        rvAdapter.text_unknown = text_unknown;

        rvAdapter.notifyDataSetChanged();
    }

    private void initAdapter(){
        //创建适配器
        rvAdapter = new EnglishHomeOralAdapter();
        // The activity is handed to the adapter at creation only, so parent_activity should be set
        // before the first redraw.
        rvAdapter.activity = parent_activity;
        //给RecyclerView设置适配器
        rv.setAdapter(rvAdapter);

        //监听
        rvAdapter.setOnAdapterListener(new EnglishHomeOralAdapter.onAdapterListener() {
            @Override
            public int onLoadNumber(String key){
                String tmp = SPStringUtil.checkNull(key);
                if(tmp.equals("unknown_number")){
                    return unknown_number;
                }else if(tmp.equals("total_number")){
                    return total_number;
                }
                return 0;
            }

            @Override
            public void onClickItem(String event_a, String event_a_desc, int s){
                clickItem(event_a,event_a_desc,s);
            }
        });
    }

    public void clickRange(){
        triggerUpdateUI();
    }

    /**
     * Does nothing when no activity is given. Otherwise it opens the exam statistics screen.
     */
    public static void clickSwitchExamSubject(Activity activity){
        if(activity==null){
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), ExamStatisticActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A subject id counts as missing only when it is empty.
     */
    public static boolean isNoExamSubject(String subject_id){
        if(SPStringUtil.isEmpty(subject_id)){
            return true;
        }
        return false;
    }

    /**
     * Routes the adapter's event names. The first two open the test-card screen with true or false
     * respectively, the third opens the funny-video module, and the subject event toggles the
     * level. Unknown names are ignored.
     */
    public void clickItem(String event_a, String event_a_desc, int s){
        String event_a_tmp = SPStringUtil.checkNull(event_a);
        if(SPStringUtil.isEmpty(event_a_tmp)){
            return;
        }

        if(event_a_tmp.equals("event-1-singleclick")) {
            SPViewUtil.openOralTestCardActivity(parent_activity, true, "");
        }else if(event_a_tmp.equals("event-2-singleclick")) {
            SPViewUtil.openOralTestCardActivity(parent_activity, false, "");
        }else  if(event_a_tmp.equals("event-3-singleclick")){
            clickReviewByFunnyVideo();
        }else if(event_a_tmp.equals("event-subject-singleclick")){
            clickSwitchOralLevel();
        }

    }

    /**
     * Opens the video module for the "oralfunny" textbook across all sides, with download enabled.
     * A toast is shown instead when there is no activity.
     */
    public void clickReviewByFunnyVideo(){
        if(parent_activity==null){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String subject_id = "chinese-english";
        String textbook_id = "oralfunny";
        String face_side = "all";
        String video_category = "（有趣视频）学口语";
        String video_group = "";
        boolean is_download = true;

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, subject_id, textbook_id, face_side, video_category, video_group, is_download);
    }

    public void clickSwitchOralLevel(){
        String subject_id = SettingEntity.loadSubject();
        String setting_key= SettingEntity.settingKeyOfOralLevelBySentence(subject_id);

        String level = SPStringUtil.checkNull( SettingEntity.loadSettingItem(setting_key) );
        String new_level = "初级";
        // Toggles the level. Because an empty value is shown as the upper level, both empty and
        // "中高级" switch to "初级", and any other value switches to "中高级".
        if(SPStringUtil.isEmpty(level)){
            new_level = "初级";
        }else if(level.equals("中高级")){
            new_level = "初级";
        }else{
            new_level = "中高级";
        }
        SettingEntity.saveSettingItem(setting_key, new_level);

        // The counts are zeroed before the recount so that a callback read during the recount gets
        // 0 rather than the previous level's numbers.
        done_number = 0;
        total_number = 0;
        unknown_number = 0;

        triggerUpdateUI();
    }

    public static String analyzeOralLevelBySentence(){
        String subject_id = SettingEntity.loadSubject();
        String setting_key= SettingEntity.settingKeyOfOralLevelBySentence(subject_id);

        String level = SPStringUtil.checkNull( SettingEntity.loadSettingItem(setting_key) );

        if(SPStringUtil.isEmpty(level)){
            level = "中高级";
        }
        return SPStringUtil.checkNull(level);
    }

    /**
     * Each zip is checked on its own. The first is downloaded through the local helper, which
     * recounts on success. The second uses KiHomeActivity's helper, and no recount follows it
     * here.
     */
    public void checkNetworkUpdate(){

        SPDataBase.isMemoryNotEnough();

        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-orse.zip")){
            downloadSubjectFile("ccee-orse.zip");
        }

        if(NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-orfu.zip")){
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-orfu.zip");
        }

    }

    private void downloadSubjectFile(String zip_file_name) {

        if(SPStringUtil.isEmpty(zip_file_name)){
            return;
        }

        NetworkUpdateEntity.downloadSubjectFile(parent_activity, zip_file_name, new DownLoadUtil.GetHandler() {

            @Override
            public void onSuccess(final int count, String result) {
                // The refreshed material on disk can change the counts, so a recount is started.
                triggerUpdateData();
                LogUtil.print("ok");
            }

            @Override
            public void onPosition(int position, int length) {
            }

            @Override
            public void onFailure(final Exception error, int position, String desc) {
                LogUtil.printError(error);
            }

            @Override
            public void onFailure(final Exception error) {
                LogUtil.printError(error);
            }
        });


    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void refreshDataInView(){
        if(rvAdapter!=null){
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void SwitchExamSubject(){
        triggerUpdateUI();
    }

    /**
     * Scrolls the sentence list back to its first row.
     */
    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    /**
     * Only marks the view. The actual refresh waits for onResume.
     */
    public void onPause() {
        is_open_new_activity = true;
    }

    public void onDestroy() {
    }

    public void stopWebView() {
    }

    public void onResume() {
        if(is_open_new_activity) {
            is_open_new_activity = false;

            // The counts are zeroed before recounting, because the other screen may have changed
            // which sentences are marked.
            done_number = 0;
            total_number = 0;
            unknown_number = 0;

            triggerUpdateUI();
        }
    }

    public interface onMyListener {
        void onClickShowHint(String hint);
        void onShowBookChapterSnapshotView(String chapter_id);
        void onClickExamSubject();
    }

    /**
     * Stored here, but no event in this class calls it.
     */
    private EnglishHomeOralView.onMyListener listener;

    public void setOnMyListener(EnglishHomeOralView.onMyListener l){
        listener = l;
    }

}
