/*
 * A RelativeLayout that shows a RecyclerView of paragraphs through VoiceHomeLearnAdapter and turns
 * item clicks into activity launches for the voice modules. updateUI inflates the layout on first
 * use, runs updateData (empty here, so the paragraph_list assigned by the owner is kept) and
 * rebinds the adapter with fresh data and a new listener. The adapter reports clicks as type
 * strings, which clickItem dispatches to rule, video, action and image handlers. The static
 * is_change flag is shared by all instances: onPause clears it, and onResume refreshes the
 * selection and the list only if it was set in between.
 */
package com.zalrezo.langpool.ui.language.voice;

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
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceHomeLearnView extends RelativeLayout implements View.OnClickListener {
    private onMyListener listener;
    private RecyclerView rv;
    private VoiceHomeLearnAdapter rvAdapter;

    /**
     * Loaded once by updateDataByVoiceSentence and indexed by seq_selected in loadOutlineOfItem.
     */
    public List<OutlineBean> profile_list;
    public List<String> layout_list;

    public int page_number;

    /**
     * Result of MaterialEntity.analyzeSeqByPrior over profile_list; recomputed in onResume when
     * is_change is set.
     */
    private int seq_selected;
    /**
     * Selection keys passed to the MaterialEntity loads; an empty category is reset to "all"
     * before loading.
     */
    public String subject_selected = "chinese-english", moduleName_selected = "voicesentence", categoryID_selected = "all";
    public String source_type = "voice";

    public List<ParagraphBean> paragraph_list;

    /**
     * Static, so setting it affects every instance; onPause clears it and onResume acts on it only
     * when it is true.
     */
    public static boolean is_change = false;
    public Activity parent_activity;

    private static int first_visible_rv_item = -1;
    /**
     * Toggle state handed to MiddleSideView.clickImage and replaced by its return value on each
     * image click.
     */
    private boolean is_small_picture;

    public VoiceHomeLearnView(Context context) {
        super(context);
    }

    public VoiceHomeLearnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceHomeLearnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * rv is null until the layout is inflated, so initUI runs once; any exception is logged rather
     * than thrown.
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

    // 初始化view
    public void initUI() {
        // Inflating with this as root attaches the layout to this view, which is why findViewById
        // on this finds rv.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_home_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));//设置RecyclerView 布局
    }

    /**
     * Empty, so updateUI shows whatever paragraph_list the owner assigned.
     */
    public void updateData() {
    }

    private static int image_seq = 1;

    /**
     * profile_list is cached while non-null, but seq_selected and paragraph_list are recomputed on
     * each call; the paragraphs use SettingEntity.loadSubject rather than subject_selected, then
     * pass through checkParagraphListTypeByQA.
     */
    public void updateDataByVoiceSentence() {
        if (profile_list == null) {
            if (SPStringUtil.isEmpty(categoryID_selected)) {
                categoryID_selected = "all";
            }
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected, true);
        }
        seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, categoryID_selected);

        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voicesentence", "text");
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);
    }

    public void updateDataByVoiceWord() {
        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voiceword", "text");
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);
    }

    public void updateDataByVoiceTone() {
        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "voicetone", "text");
        paragraph_list = MiddleSideView.checkParagraphListTypeByQA(paragraph_list);
    }

    // 测试用
    private void makeParagraphListCustomize() {
        // Builds four "notice-board" paragraphs; of the values read from the new OutlineBean only
        // objectid is used.
        paragraph_list = new ArrayList<ParagraphBean>();
        for (int i = 0; i < 4; i++) {
            OutlineBean outline_bean = new OutlineBean();
            if (outline_bean == null) {
                continue;
            }
            String objectid = SPStringUtil.checkNull(outline_bean.getId());
            String title = SPStringUtil.checkNull(outline_bean.getCaption());
            String desc = SPStringUtil.checkNull(outline_bean.getDesc());
            String text = SPStringUtil.checkNull(outline_bean.getText());
            String stat = SPStringUtil.checkNull(outline_bean.getStat());

            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("notice-board");
            paragraph_bean.setObjectid(objectid);
            paragraph_bean.setCaption("在英语母语国家,夸一个人很幽默,当前已经很少人用 humorous了，大家常用的是（funny）");
            paragraph_bean.setFormat("");
            paragraph_bean.setDesc("");
            paragraph_bean.setText("");
            // This second setFormat replaces the empty format set above; for i == 2 it is replaced
            // again by "pic=image", while i == 3 keeps only these shared settings.
            paragraph_bean.setFormat("red=humorous;green=funny;;answer= funny");

            paragraph_list.add(paragraph_bean);

            if (i == 0) {
                paragraph_bean.setImageurl("https://p9.toutiaoimg.com/origin/pgc-image/442ac9b992434b429cefe1808a975f56");
                paragraph_bean.setStat("more");
            } else if (i == 1) {
                paragraph_bean.setText("");
                paragraph_bean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/b5c69d6ec06641899b3b5a8a4e3f0476?from=pc ");
                paragraph_bean.setStat("more");
            } else if (i == 2) {
                paragraph_bean.setText("");
                paragraph_bean.setFormat("pic=image");
                paragraph_bean.setImageurl("https://xyimg1.qunliao.info/fastdfs3/M00/5E/8A/ChOxM1ubLhOAB3IbAAvKM7PTVuE264.jpg");
                paragraph_bean.setStat("");
            }

        }
    }

    // 更新适配器
    private void updateAdapter(boolean is_clear) {
        // The adapter is reused across calls, and its activity, paragraph_list and page_number are
        // reassigned each time before it is set on rv.
        if (rvAdapter == null) {
            rvAdapter = new VoiceHomeLearnAdapter();
        }
        rvAdapter.paramInit(parent_activity);
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.page_number = page_number;

        rv.setAdapter(rvAdapter);

        // A new listener replaces the previous one on every update.
        rvAdapter.setOnAdapterListener(new VoiceHomeLearnAdapter.onAdapterListener() {
            @Override
            public void onClickItem(String type, String objectid, int seq) {
                clickItem(type, objectid, seq);
            }

            @Override
            public String onLoadHeadImage() {
                String image_url = null;
                String default_url = null;
                // The favorite-people setting picks the boy or girl head image key; a null URL
                // becomes empty and is trimmed, so a value of "  " falls back to the bundled
                // default file path.
                if (SettingEntity.isBoyByFavoritePeople()) {
                    image_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "voicelearning-boy");
                    image_url = SPStringUtil.checkNull(image_url);
                    image_url = image_url.trim();
                    default_url = SPDataBase.configImageFilePathAndName("h1311b.gw");
                } else {
                    image_url = SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "voicelearning-girl");
                    image_url = SPStringUtil.checkNull(image_url);
                    image_url = image_url.trim();
                    default_url = SPDataBase.configImageFilePathAndName("h1311a.gw");
                }
                if (SPStringUtil.isEmpty(image_url)) {
                    return default_url;
                }
                return image_url;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                // The outline is chosen by seq_selected, not by the seq argument.
                OutlineBean bean = loadOutlineOfItem(seq_selected + "");
                return bean;
            }
        });
    }

    /**
     * A null type becomes empty and returns early; unknown types are ignored, and each of the four
     * rule types passes its own name as the module name.
     */
    public void clickItem(String type, String objectid, int seq) {
        type = SPStringUtil.checkNull(type);
        if (SPStringUtil.isEmpty(type)) {
            return;
        }
        if (type.equals("event-headimage-singleclick")) {
            SPViewUtil.clickHeadImage(parent_activity, subject_selected, "voicelearning","");
        } else if (type.equals("linkvoice")) {
            clickVoiceRule("linkvoice");
        } else if (type.equals("losevoice")) {
            clickVoiceRule("losevoice");
        } else if (type.equals("addvoice")) {
            clickVoiceRule("addvoice");
        } else if (type.equals("othervoice")) {
            clickVoiceRule("othervoice");
        } else if (type.equals("event-videomask-singleclick")) {
            clickVideoMask("");
        } else if (type.equals("event-qaitem-singleclick")) {
            openModuleVideoActivity(seq);
        } else if (type.equals("event-action-singleclick")) {
            // Action and image clicks change paragraph_list through MiddleSideView, so the whole
            // list is redrawn afterwards.
            MiddleSideView.clickActionBy2(paragraph_list,seq);
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        } else if (type.equals("event-image-singleclick")) {
            is_small_picture = MiddleSideView.clickImage(paragraph_list, seq, is_small_picture);
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An out-of-range index, a null bean or an empty category shows a failure toast and opens
     * nothing.
     */
    public void openModuleVideoActivity(int indexSeq) {
        if (!MyUtil.isValidListAndSeq(paragraph_list, indexSeq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        ParagraphBean bean = paragraph_list.get(indexSeq);
        if (bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String categoryid = SPStringUtil.checkNull(bean.getCategory());
        if (SPStringUtil.isEmpty(categoryid)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String moudleName = "";
        String title = "";
        // The module is chosen by page: Learning opens voicesentence, Review opens voiceword, and
        // any other page opens voicetone.
        if (page_number == VoiceHomeViewByMultiPage.PageSeq_Learning) {
            title = "英语发音听力-》句子发音";
            moudleName = "voicesentence";
        } else if (page_number == VoiceHomeViewByMultiPage.PageSeq_Review) {
            title = "英语发音听力-》单词发音";
            moudleName = "voiceword";
        } else {
            title = "英语发音听力-》英音美音";
            moudleName = "voicetone";
        }
        SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), moudleName, "", title, categoryid, false);
    }

    // 更新适配器
    private void updateAdapterOld(boolean is_clear) {
        if (rvAdapter == null) {
            rvAdapter = new VoiceHomeLearnAdapter();
        }
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);

        // In this listener most callbacks route to the click helpers below, and
        // onClickSwitchExamSubject forwards to the owner's onMyListener when one is set.
        rvAdapter.setOnAdapterListenerOld(new VoiceHomeLearnAdapter.onAdapterListenerOld() {
            @Override
            public void onClickItem(int seq) {

            }

            @Override
            public void onClickEntrance(int seq) {

            }

            @Override
            public int onLoadCount() {
                return 0;
            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }

            @Override
            public String onLoadHeadCaption() {
                return "";
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                OutlineBean profile_bean = loadOutlineOfItem(seq_selected + "");
                return profile_bean;
            }

            @Override
            public void onClickUIMode() {
            }

            @Override
            public void onClickIndex() {
            }

            @Override
            public void onClickSwitchExamSubject() {
                if (listener != null) {
                    listener.onClickExamSubject();
                }
            }

            @Override
            public void onClickHeadImage() {
                clickVoiceSentence();
            }

            @Override
            public void onClickVoiceSentence() {
                clickVoiceSentence();
            }

            @Override
            public void onClickVoiceWord() {
                clickVoiceWord();
            }

            @Override
            public void onClickVoiceTone() {
                clickVoiceTone();
            }

            @Override
            public void onClickVoiceDiff() {
                clickVoiceDiff();
            }

            @Override
            public void onClickVoiceMemory() {

            }

            @Override
            public void onClickVoiceMusic() {
                clickVideoMask("");
            }

            @Override
            public void onClickTest() {
                SPViewUtil.openListeningTestCardActivity(parent_activity, "voicetest");
            }

            @Override
            public void onClickPaperListening() {
                clickPaperListening();
            }
        });
    }

    // 滚动到默认位置
    public void scrollToDefaultPosition() {
        // rv is not null-checked here, so initUI must have run first.
        rv.scrollToPosition(0);
    }

    // 获取第一个可见项的位置
    public int getFirstVisibleRVItem() {
        // The local variable hides the static field of the same name, which stays unchanged.
        int first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
        return first_visible_rv_item;
    }

    // 定位到指定位置
    public void scrollToPostion(int first_visible_rv_item) {
        if (rv != null) {
            rv.scrollToPosition(first_visible_rv_item);
        }
    }

    // 某条目提纲
    private OutlineBean loadOutlineOfItem(String seq_string) {
        // An empty string gives null; otherwise the string is parsed to an index, so seq_selected
        // 2 becomes "2", then 2, then profile_list.get(2), and any index
        // isValidListAndSeqByOutline rejects gives null.
        if (SPStringUtil.isEmpty(seq_string)) {
            return null;
        }
        int seq = SPStringUtil.toInteger(seq_string);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            return null;
        }
        return profile_list.get(seq);
    }

    public void goTop() {
        if (rv != null) {
            // Scrolls only when rv exists and profile_list has at least one entry.
            if ((profile_list == null) || (profile_list.size() == 0)) {
                return;
            }
            rv.scrollToPosition(0);
        }
    }

    public void stopWebView() {
    }

    // 试卷听力
    public void clickPaperListening() {
        if (parent_activity == null) {
            return;
        }

        // Without an exam subject, the subject switcher opens instead and the listening page is
        // not opened on this click.
        if (!ExamWordNavigationView.isInitExamSubject()) {
            ExamWordNavigationView.clickSwitchExamSubject(parent_activity);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), PaperListeningHomeActivity.class);
        parent_activity.startActivity(intent);
    }

    private void clickHeadImage() {
    }

    // 发音规律
    public void clickVoiceRule(String module_name) {
        if (parent_activity == null) {
            return;
        }

        module_name = SPStringUtil.checkNull(module_name);

        Intent intent = new Intent(MyApplication.getContext(), VoiceRuleHomeActivity.class);
        // The chosen rule module travels to VoiceRuleHomeActivity as the "module-name" extra.
        intent.putExtra("module-name", module_name);
        parent_activity.startActivity(intent);
    }

    // 视频蒙板
    public void clickVideoMask(String category) {
        // The category argument is not passed on; every mask click opens the sentence module.
        clickVoiceSentence();
    }

    // 句子发音
    public void clickVoiceSentence() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicesentence", "all");
    }

    // 单词发音
    public void clickVoiceWord() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voiceword", "all");
    }

    // 英音美音
    public void clickVoiceTone() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicetone", "all");
    }

    // 听力区别
    public void clickVoiceDiff() {
        openVoiceVideoActivity(parent_activity, subject_selected, "voicediff", "all");
    }

    // 打开相应模块的视频页
    public static void openVoiceVideoActivity(Activity _parent_activity, String subject_selected, String moduleName_selected, String categoryID) {
        if (_parent_activity == null) {
            ToastUtil.show("未打开成功");
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), VoiceVideoHomeActivity.class);
        intent.putExtra("module-name", moduleName_selected);
        _parent_activity.startActivity(intent);
    }

    // 更换考试科目
    public void SwitchExamSubject() {
        // Only redraws the list; the adapter's data is not reloaded.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void onPause() {
        is_change = false;
    }

    /**
     * When is_change was set since the last pause, seq_selected is recomputed and the adapter is
     * told to refresh its web view before a full redraw.
     */
    public void onResume() {
        if (is_change) {
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, categoryID_selected);
            if (rvAdapter != null) {
                rvAdapter.is_need_update_webview = true;
                rvAdapter.notifyDataSetChanged();
            }
        }
        // Cleared so that a later resume without a new change does not refresh again.
        is_change = false;
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Implemented by the owner to handle the exam-subject switch reported by the adapter's older
     * listener.
     */
    public interface onMyListener {
        void onClickExamSubject();
    }

    public void setOnMyListener(VoiceHomeLearnView.onMyListener listener) {
        this.listener = listener;
    }

}
