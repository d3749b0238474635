/*
 * Shows an outline index in ContentIndexView, either for listening material or for word groups,
 * chosen by the "source_type" intent extra. updateActivityUI sets up the header image once, then
 * loads index_list and the selected sequence and hands both to the view along with a listener.
 * Picking an item opens the material unit for listening, or saves the choice for story word
 * groups. The static is_change flag lets another screen ask onResume to recompute the listening
 * selection.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ContentIndexActivity extends BaseActivity {
    private RelativeLayout rl_image;
    private ImageView iv_image;
    private RelativeLayout rl_title;
    private TextView tv_title;

    public ContentIndexView content_index_view;

    private String source_type;
    private String examSubject_selected;
    public List<OutlineBean> profile_list;
    public List<OutlineBean> index_list;
    private int seq_selected;

    /**
     * Cleared in onPause, so only a set made while this screen is paused (for example by a screen
     * it opened) triggers the refresh in onResume.
     */
    public static boolean is_change = false;

    @Override
    public View initContentView() {
        return View.inflate(ContentIndexActivity.this, R.layout.content_index_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void updateActivityUI() {
        // Errors are logged, not rethrown, so a failed load leaves the screen as it was.
        try {
            if (content_index_view == null) {
                initUI();
            }
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI(){
        // Guard so the view lookup, image load and resizing happen only once.
        if (content_index_view != null) {
            return;
        }

        content_index_view =
                findViewById(R.id.content_index_view);

        rl_image =
                findViewById(R.id.rl_image);
        iv_image =
                findViewById(R.id.iv_image);
        SPViewUtil.loadImageBackgroundByConfig(iv_image,
                "h1101.gw", "");
        int screen_width = SPViewUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        params.width = screen_width;
        // The height is 55% of the width: a width of 1080 gives 594.
        params.height = screen_width * 55 / 100;
        iv_image.setLayoutParams(params);

        // Called after the header image has its final size.
        SPViewUtil.configStatusBar(this);
    }

    private void updateUI(){
        try {
            updateData();
            updateContentIndexView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData(){
        // paramInit runs first so source_type holds the intent extra before any branch tests it.
        paramInit();
        source_type = SPStringUtil.checkNull(source_type, true);
        // "listeningpaper" loads listening material. An empty value or "book" loads story word
        // groups, and "wordgroup-root" loads root word groups. Any other value loads nothing and
        // keeps index_list as it was.
        if (source_type.equals("listeningpaper")) {
            updateDataByListening();
        }
        else if (isWordGroupByStory() || isWordGroupByRoot()) {
            updateDataByWordGroup();
        }
    }

    private void paramInit(){
        // The extra is read only while source_type is empty, so later updates keep the first
        // value.
        if (!SPStringUtil.isEmpty(source_type)) {
            return;
        }

        source_type = getIntent().getStringExtra("source_type");
    }

    private void updateDataByListening(){
        // Listening data loads once per activity; later refreshes from onResume only recompute
        // seq_selected.
        if (profile_list == null) {
            examSubject_selected = SPStringUtil.checkNull(
                    ExamWordNavigationView.loadExamSubjectSetting());
            profile_list = MaterialEntity.loadMaterialProfileList(
                    SettingEntity.loadSubject(), "listening",
                    examSubject_selected);
            seq_selected =
                    analyzeSeqLastByListening(profile_list, SettingEntity.loadSubject(), "listening",
                            examSubject_selected);
            index_list =
                    MaterialUnitActivity.generateIndexList(profile_list);
        }
    }

    private void updateDataByWordGroup(){
        // Unlike the listening path, word groups are reloaded on every update.
        ExamGroupEntity eg = new ExamGroupEntity();
        if (isWordGroupByStory()) {
            index_list =
                    eg.loadAllGroupListByStoryOutline(null);
        }
        else {
            index_list =
                    eg.myLoadAllGroupListByRootOutline();
        }
        // An empty outline leaves nothing selectable, so the selection becomes -1.
        if (index_list == null
                ||
                index_list.size() == 0) {
            seq_selected = -1;
            return;
        }

//        refresh last_seq
        String key =
                SettingEntity.settingKeyOfWordGroupToTest("chinese-english",
                        SettingEntity.loadSubject(), source_type);
        String setting =
                SPStringUtil.checkNull(
                        SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(setting)) {
            seq_selected = 0;
        }
        else {
            int last_seq = SPStringUtil.toInteger(setting);
            // A saved index that isValidListAndSeqByOutline rejects, such as one saved before the
            // outline shrank, falls back to 0.
            if (MyUtil.isValidListAndSeqByOutline(index_list, last_seq)) {
                seq_selected = last_seq;
            }
            else {
                seq_selected = 0;
            }
        }
    }

    /**
     * Returns -1 for an empty list or a null first item. Otherwise it reads the saved "seq #@
     * type" setting, parses the part before "#@" as an integer, and returns it if valid for
     * profile_list, or 0 if not. It is static, so onResume can reuse it with the cached list.
     */
    public static int analyzeSeqLastByListening(List<OutlineBean> profile_list,
                                                String subject,
                                                String listening,
                                                String examSubject_selected){
        if (profile_list == null
                ||
                profile_list.size() == 0) {
            return -1;
        }

        OutlineBean m = profile_list.get(0);
        if (m == null) {
            return -1;
        }

        String key =
                SettingEntity.settingKeyOfLastMaterial(subject,
                        listening, examSubject_selected);
        String present =
                SPStringUtil.checkNull(
                        SettingEntity.loadSettingItem(key));
        int last_seq =
                SPStringUtil.toInteger(SPStringUtil.analyzeFirstStringPart(present,
                        "#@"));
        String type = SPStringUtil.analyzeSecondStringPartWithNull(present, "#@");

        if (MyUtil.isValidListAndSeqByOutline(profile_list, last_seq)) {
            return last_seq;
        }
        else {
            return 0;
        }
    }

    /**
     * The fields are set before updateUI because the view reads them there. Item clicks and item
     * stat requests are passed back to clickItem and analyzeItemStat.
     */
    private void updateContentIndexView(){
        content_index_view.setVisibility(View.VISIBLE);
        content_index_view.parent_activity = this;
        content_index_view.index_list = index_list;
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.is_need_headimage = true;
        content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickSetting() {
            }

            @Override
            public void onClickItem(int position, int seq_selected, String description) {
                clickItem(position, seq_selected, description);
            }

            @Override
            public String onLoadItemStat(int seq, String description) {
                return analyzeItemStat(seq, description);
            }
        });

        content_index_view.updateUI();
    }

    /**
     * Both word-group modes prefix the source type. For example, "book" becomes "wordgroup-book"
     * and "wordgroup-root" becomes "wordgroup-wordgroup-root". Unknown types return "".
     */
    public String analyzeItemStat(int seq, String description){
        if (source_type.equals("listeningpaper")) {
            return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                    source_type,
                    description);
        }
        else if (isWordGroupByStory()) {
            return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                    "wordgroup-" + source_type,
                    description);
        }
        else if (isWordGroupByRoot()) {
            return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                    "wordgroup-" + source_type,
                    description);
        }
        return "";
    }

    /**
     * Listening opens the material unit, then moves the highlight and refreshes the list. The
     * story branch stores the index under the key that updateDataByWordGroup reads. The root
     * branch does nothing.
     */
    public void clickItem(int position, int seq_selected, String description){
        source_type = SPStringUtil.checkNull(source_type, true);
        if (source_type.equals("listeningpaper")) {
            SPViewUtil.openMaterialUnitHomeActivity(ContentIndexActivity.this,
                    SettingEntity.loadSubject(), "listening",
                    examSubject_selected,
                    seq_selected,
                    profile_list, "listening");
            this.seq_selected = seq_selected;
            content_index_view.content_seq_selected = seq_selected;
            content_index_view.notifyDataSetChanged();
        }
        else if (isWordGroupByStory()) {
            this.seq_selected = seq_selected;
            String key = SettingEntity.settingKeyOfWordGroupToTest("chinese-english",
                    SettingEntity.loadSubject(), source_type);
            SettingEntity.saveSettingItem(key, "" + this.seq_selected);
        }
        else if (isWordGroupByRoot()) {

        }
    }

    private boolean isWordGroupByStory(){
        // An empty source type counts as story mode, so starting without the extra shows the story
        // outline.
        return SPStringUtil.isEmpty(source_type) || source_type.equals("book");
    }

    private boolean isWordGroupByRoot(){
        // Side effect: source_type itself is replaced by the checkNull result before the
        // comparison.
        source_type = SPStringUtil.checkNull(source_type);
        return source_type.equals("wordgroup-root");
    }

    @Override
    public void onClick(View view) {
        try {
            view.getId();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the view, then clears is_change so that only a change made while
        // paused is seen in onResume.
        if (content_index_view != null) {
            content_index_view.onPause();
        }
        is_change = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (content_index_view != null) {
            content_index_view.onResume();
        }
        // Only the listening mode refreshes. profile_list is already loaded, so updateUI just
        // pushes the recomputed selection to the view.
        if (is_change) {
            source_type = SPStringUtil.checkNull(source_type, true);
            if (source_type.equals("listeningpaper")) {
                seq_selected =
                        analyzeSeqLastByListening(profile_list, SettingEntity.loadSubject(), "listening",
                                examSubject_selected);
                updateUI();
            }
        }
        is_change = false;
    }

    @Override
    public void onDestroy() {
        // Passes the destroy on to the view before the activity itself is torn down.
        if (content_index_view != null) {
            content_index_view.onDestroy();
        }
        super.onDestroy();
    }
}
