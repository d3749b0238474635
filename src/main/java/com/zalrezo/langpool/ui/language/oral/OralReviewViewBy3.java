/*
 * Shows a scrolling list of review entry cards in a RecyclerView and sends each tap to the screen
 * that matches the card's category. updateUI inflates the layout once, builds the three-card
 * paragraph_list on its first call, then rebinds the list to an OralReviewAdapterBy3 on every
 * call. The adapter calls back into this view for a head image, for the outline at seq_selected,
 * and for item clicks. Clicks go through clickItem and clickReview and branch on the card's
 * category. parent_activity must be set before a tap can open a screen. Within this class,
 * profile_list and seq_selected are filled only by updateDataByVoiceSentence.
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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleSideView;
import com.zalrezo.langpool.ui.language.voice.PaperListeningHomeActivity;
import com.zalrezo.langpool.ui.language.voice.VoiceRuleHomeActivity;
import com.zalrezo.langpool.ui.language.voice.VoiceVideoHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OralReviewViewBy3 extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;
    private RecyclerView rv;
    private OralReviewAdapterBy3 rvAdapter;
    /**
     * Static, so the flag is shared by every instance; onPause resets it to false.
     */
    public static boolean is_change;
    public List<String> layout_list;
    private static int first_visible_rv_item = -1;
    private static int image_seq = 1;
    /**
     * Copied onto the adapter each time updateAdapter runs.
     */
    public int page_number;
    /**
     * Rows the adapter shows: either the fixed review cards or a list loaded by one of the
     * updateDataBy methods, which replaces it.
     */
    public List<ParagraphBean> paragraph_list;
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "oralreview";
    public String categoryID_selected = "all";
    public List<OutlineBean> profile_list;
    private boolean is_small_picture;
    /**
     * Index into profile_list that onLoadOutlineBean reads; it stays 0 until
     * updateDataByVoiceSentence computes it.
     */
    private int seq_selected;
    public String source_type = "voice";

    public OralReviewViewBy3(Context context) {
        super(context);
    }

    public OralReviewViewBy3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralReviewViewBy3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation happens only while rv is null, so repeated calls reuse the same RecyclerView. Any
     * exception is logged and swallowed, and the view keeps whatever it showed before.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }

            updateData();
            updateAdapter(true);

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    //初始化界面
    public void initUI() {
        // Passing this as the root attaches the inflated layout's children directly to this
        // RelativeLayout, so rv is found among them.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_home_view, this);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void updateData() {
        makeParagraphListByReview();
    }

    //构建复习入口的段落数组
    public void makeParagraphListByReview() {
        // Any list already present is kept, including one loaded by an updateDataBy method, so the
        // cards are built only on the first call.
        if (paragraph_list != null) {
            return;
        }

        // The category strings set below are the keys clickReview branches on: review-by-picture
        // opens the picture screen, losevoice opens the video screen, and addvoice opens the oral
        // test card screen.
        paragraph_list = new ArrayList<>();
        ParagraphBean paragraphBean = new ParagraphBean();
        paragraphBean.setType("text");
        paragraphBean.setCaption("有趣图片复习口语");
        paragraphBean.setDesc("表情包/动图/有趣图片，来复习口语");
        paragraphBean.setCategory("review-by-picture");
        paragraphBean.setImageurl(SPDataBase.configImageFilePathAndName("su2.gw"));
        paragraph_list.add(paragraphBean);

        paragraphBean = new ParagraphBean();
        paragraphBean.setType("text");
        paragraphBean.setCaption("有趣视频复习口语");
        paragraphBean.setDesc("");
        paragraphBean.setCategory("losevoice");
        paragraphBean.setImageurl(SPDataBase.configImageFilePathAndName("su4.gw"));
        paragraph_list.add(paragraphBean);

        paragraphBean = new ParagraphBean();
        paragraphBean.setType("text");
        paragraphBean.setCaption("左滑右滑复习口语");
        paragraphBean.setDesc("卡片式左滑右滑，来复习口语");
        paragraphBean.setCategory("addvoice");
        paragraphBean.setImageurl(SPDataBase.configImageFilePathAndName("su6.gw"));
        paragraph_list.add(paragraphBean);
    }

    //查询段落数组
    public void updateDataByVoiceSentence() {
        // The profile list is loaded once and then cached; a blank category falls back to "all"
        // before the query.
        if (profile_list == null) {
            if (SPStringUtil.isEmpty(categoryID_selected)) {
                categoryID_selected = "all";
            }

            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        }

        // Recomputed on every call, even when profile_list came from the cache.
        seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, categoryID_selected);

        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voicesentence", "text");
        // The list returned by the check replaces the loaded one.
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);

    }

    //查询段落数组
    public void updateDataByVoiceWord() {
        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voiceword", "text");
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);

    }

    //查询段落数组
    public void updateDataByVoiceTone() {
        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voicetone", "text");
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);

    }

    /**
     * Builds four notice-board rows from new OutlineBeans. Each bean is added to the list before
     * its per-index setters run, and those later changes still show because the list holds the
     * same object. Rows 0 to 2 get an image and a stat; row 3 keeps only the shared values.
     */
    private void makeParagraphListCustomize() {
        paragraph_list = new ArrayList<>();
        ParagraphBean paragraphBean;

        int i = 0;
        for (i = 0; i < 4; i++) {
            OutlineBean item = new OutlineBean();
            if (item != null) {

                String objectid = SPStringUtil.checkNull(item.getId());
                SPStringUtil.checkNull(item.getCaption());
                SPStringUtil.checkNull(item.getDesc());
                SPStringUtil.checkNull(item.getText());
                SPStringUtil.checkNull(item.getStat());

                paragraphBean = new ParagraphBean();
                paragraphBean.setType("notice-board");
                paragraphBean.setObjectid(objectid);
                paragraphBean.setCaption("在英语母语国家,夸一个人很幽默,当前已经很少人用 humorous了，大家常用的是（funny）");
                paragraphBean.setFormat("");
                paragraphBean.setDesc("");
                paragraphBean.setText("");
                // Overwrites the empty format set a few lines above.
                paragraphBean.setFormat("red=humorous;green=funny;;answer= funny");
                paragraph_list.add(paragraphBean);

                if (i == 0) {
                    paragraphBean.setImageurl("https://p9.toutiaoimg.com/origin/pgc-image/442ac9b992434b429cefe1808a975f56");

                    paragraphBean.setStat("more");
                } else if (i == 1) {
                    paragraphBean.setText("");
                    paragraphBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/b5c69d6ec06641899b3b5a8a4e3f0476?from=pc ");

                    paragraphBean.setStat("more");
                } else if (i == 2) {
                    paragraphBean.setText("");
                    // For row 2 this replaces the colour-and-answer format with a picture format.
                    paragraphBean.setFormat("pic=image");
                    paragraphBean.setImageurl("https://xyimg1.qunliao.info/fastdfs3/M00/5E/8A/ChOxM1ubLhOAB3IbAAvKM7PTVuE264.jpg");

                    paragraphBean.setStat("");
                }
            }
        }

    }

    /**
     * The adapter object is reused across calls. It is re-initialised with parent_activity and
     * given the current list, then reattached to rv, and its listener is replaced each time.
     */
    private void updateAdapter(boolean is_init_position) {
        if (rvAdapter == null) {
            rvAdapter = new OralReviewAdapterBy3();
        }

        rvAdapter.paramInit(parent_activity);

        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.page_number = page_number;

        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new OralReviewAdapterBy3.onAdapterListener() {

            @Override
            public String onLoadHeadImage() {
                // Picks a boy or girl head-image key from the settings and trims the result. When
                // the result is blank it falls back to a bundled image file. For example, a lookup
                // that returns "  " trims to "", so the local file path is returned.
                String ret_str = "";
                String temp_str = "";

                if (SettingEntity.isBoyByFavoritePeople()) {
                    ret_str = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oralreview-boy")).trim();
                    temp_str = SPDataBase.configImageFilePathAndName("h1311b.gw");
                } else {
                    ret_str = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oralreview-girl")).trim();
                    temp_str = SPDataBase.configImageFilePathAndName("h1311a.gw");
                }

                if (SPStringUtil.isEmpty(ret_str)) {
                    ret_str = temp_str;
                }

                return ret_str;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int nCountIndex) {
                // nCountIndex is not used; the outline is looked up at seq_selected. For example,
                // seq_selected 2 becomes "2", is parsed back to 2, and yields profile_list.get(2)
                // if that index is valid, otherwise null.
                return loadOutlineOfItem(seq_selected + "");
            }

            @Override
            public void onClickItem(String action, String extra, int position) {
                clickItem(action, extra, position);
            }
        });
    }

    /**
     * Only the single-click review action is handled; any other non-empty action does nothing.
     * nCountIndex is passed on as the list position.
     */
    public void clickItem(String action_tag, String object_id, int nCountIndex) {

        String currentAction = SPStringUtil.checkNull(action_tag);
        if (SPStringUtil.isEmpty(currentAction)) {
            return;
        }

        if (currentAction.equals("event-reviewitem-singleclick")) {

            clickReview(nCountIndex);
        }

    }

    /**
     * An invalid position, a null row or an unknown category each shows the generic failure toast
     * instead of opening a screen.
     */
    public void clickReview(int position) {
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        ParagraphBean item = paragraph_list.get(position);
        if (item == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String review_tag = SPStringUtil.checkNull(item.getCategory());
        if (review_tag.equals("review-by-picture")) {

            clickReviewByPicture();
        } else if (review_tag.equals("losevoice")) {

            clickReviewByVideo();
        } else if (review_tag.equals("addvoice")){
            clickOralTest();
        } else {

            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
        }
    }

    /**
     * Needs parent_activity to launch the picture screen; without it only a toast is shown.
     */
    public void clickReviewByPicture() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openModulePictureHomeActivity(parent_activity, SettingEntity.loadSubject(), "oralreview", "knowledge", "图片复习口语", true);
    }

    public void clickReviewByVideo() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // Opens the video screen under the oralclip module with category "all".
        SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), "oralclip", "all", "视频复习口语", "", true);
    }

    public void clickOralTest() {
        SPViewUtil.openOralTestCardActivity(parent_activity, false, "");
    }

    /**
     * Reads rv without a null check, so this must run after initUI.
     */
    public void scrollToDefaultPosition() {
        rv.scrollToPosition(0);
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int position) {
        if (rv != null) {
            rv.scrollToPosition(position);
        }
    }

    /**
     * Returns null for a blank or non-parseable index, or when the index falls outside
     * profile_list as judged by isValidListAndSeqByOutline.
     */
    private OutlineBean loadOutlineOfItem(String seq_str) {
        if (SPStringUtil.isEmpty(seq_str)) {
            return null;
        }

        int seq = SPStringUtil.toInteger(seq_str);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            return null;
        }

        return profile_list.get(seq);
    }

    public void goTop() {
        // Nothing scrolls while the view is uninflated or paragraph_list is null or empty.
        if ((rv == null) || (paragraph_list == null) || (paragraph_list.size() == 0)) {
            return;
        }

        rv.scrollToPosition(0);
    }

    /**
     * If no exam subject has been chosen yet, the subject switcher is shown instead, and the
     * listening screen is not opened on this tap.
     */
    public void clickPaperListening() {
        if (parent_activity == null) {
            return;
        }

        if (!ExamWordNavigationView.isInitExamSubject()) {
            ExamWordNavigationView.clickSwitchExamSubject(parent_activity);

        } else {
            Intent intent = new Intent(MyApplication.getContext(), PaperListeningHomeActivity.class);
            parent_activity.startActivity(intent);
        }
    }

    public void clickVoiceRule(String moduleName) {
        if (parent_activity == null) {
            return;
        }

        // The module name is passed through checkNull before it goes into the intent under
        // "module-name".
        String current_module_name = SPStringUtil.checkNull(moduleName);

        Intent intent = new Intent(MyApplication.getContext(), VoiceRuleHomeActivity.class);
        intent.putExtra("module-name", current_module_name);
        parent_activity.startActivity(intent);
    }



    /**
     * objectid is not read; every mask tap opens the voice-sentence screen.
     */
    public void clickVideoMask(String objectid) {
        clickVoiceSentence();
    }

    public void clickVoiceSentence() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicesentence", "all");
    }

    public void clickVoiceWord() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voiceword", "all");
    }

    public void clickVoiceTone() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicetone", "all");
    }

    public void clickVoiceDiff() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicediff", "all");
    }

    /**
     * Static, so it can be called without an instance. Only module_name is put into the intent,
     * under "module-name"; a null activity shows a toast instead.
     */
    public static void openVoiceVideoActivity(Activity activity, String subject, String module_name, String category_id) {
        if (activity == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        Intent i = new Intent(MyApplication.getContext(), VoiceVideoHomeActivity.class);
        i.putExtra("module-name", module_name);
        activity.startActivity(i);
    }

    public static void openOralMultiVideoActivity(Activity parentActivity, String categoryid, String loadModuleName, String source_type) {
    }

    public interface onMyListener {
        void onClickExamSubject();
    }

    private onMyListener onMyListener;

    public void setOnMyListener(onMyListener listener) {
        onMyListener = listener;
    }

    /**
     * Redraws the current rows without reloading data; it does nothing before the first updateUI
     * creates the adapter.
     */
    public void SwitchExamSubject() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void stopWebView() {
    }

    public void onPause() {
        // Clears the static flag, which affects every instance of this view.
        is_change = false;
    }

    @Override
    public void onClick(View v) {
    }

    private void clickHeadImage() {
    }

}
