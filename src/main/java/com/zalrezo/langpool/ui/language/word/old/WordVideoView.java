/*
 * Hosts a RecyclerView that shows one word through WordVideoAdapter and carries out what its rows
 * ask for. Callers set the public fields learn_type, word_outline, parent_activity, word_list and
 * seq_selected, then call updateUI. updateUI inflates the list once, fills word_outline's web URL
 * according to learn_type, and creates the adapter on the first call or refreshes it on later
 * calls. The adapter reads word_outline back through its listener, and its clicks lead here to
 * open search, translate, outline or material screens in parent_activity. onPause and onDestroy
 * pass through to the adapter to stop its web view.
 */
package com.zalrezo.langpool.ui.language.word.old;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.SearchAnalyzeActivity;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class WordVideoView extends RelativeLayout implements View.OnClickListener{

    /**
     * Learning mode string that selects how updateData fetches the web URL and which action the
     * tool bar's middle button takes. updateData calls equals on it, so it must be non-null before
     * updateUI.
     */
    public String learn_type;
    /**
     * The word being shown. updateData writes its web URL in place, and the adapter reads this
     * same object on every bind.
     */
    public OutlineBean word_outline;
    public String learn_category_id;
    public Activity parent_activity;

    public WordVideoView(Context context) {
        super(context);
    }

    public WordVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation happens only on the first call, detected by rv still being null. Data and adapter
     * are refreshed on every call. An exception is printed and leaves the view as it was at the
     * point of failure.
     */
    public void updateUI() {

        try {
            if (rv == null) {
                initUI();
            }

            updateData();
            updateAdapter();
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private WordVideoAdapter rvAdapter;
    private RecyclerView rv;

    /**
     * Inflates the shared RecyclerView layout into this view and gives the list a vertical
     * LinearLayoutManager.
     */
    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        is_open_new_ui = false;
    }

    /**
     * On later calls the existing adapter is only notified. On the first call the adapter is
     * created and given the host activity before it is attached. It is then wired so that data
     * requests and clicks come back into this view, and the initial scroll runs before the first
     * notify.
     */
    private void updateAdapter() {

        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new WordVideoAdapter();
        rvAdapter.activity = parent_activity;

        rv.setAdapter(rvAdapter);

        // Both onClickAreaByVideoBar and onClickItem lead to clickItem. The seq arguments are
        // ignored on this side.
        rvAdapter.setOnAdapterListener(new WordVideoAdapter.onAdapterListener() {
            @Override
            public OutlineBean onLoadOutlineBean() {
                return word_outline;
            }

            @Override
            public boolean onIsShowMoreDetailIcon() {
                return isShowMoreDetailIcon();
            }

            @Override
            public void onClickAreaByVideoBar(int seq) {
                clickItem();
            }

            @Override
            public void onClickMiddleByVideoBar(int seq) {
                clickMoreInVideoBar();
            }

            @Override
            public void onClickItem() {
                clickItem();
            }

            @Override
            public void onClickExampleText1() {
                openSearchAnalyze();
            }

            @Override
            public void onClickGoogleTranslate() {
                openGoogleTranslate();
            }
        });

        scrollToDefaultPosition();

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * A negative seq_selected is clamped to 0 and stored. Selections below 5 scroll to 0, and from
     * 5 upward the target is seq_selected - 3: a seq_selected of 7 gives 7 + 1 - 4 = 4.
     */
    public void scrollToDefaultPosition() {

        if (seq_selected < 0) {
            seq_selected = 0;
        }

        int pos = 0;
        if (seq_selected >= 5) {
            pos = seq_selected + 1 - 4;
        }
        rv.scrollToPosition(pos);

    }

    /**
     * Does nothing before initUI has created rv.
     */
    public void goTop() {
        if (rv == null) {
            return;
        }
        rv.scrollToPosition(0);
    }

    /**
     * Looks up a bean for word_outline according to learn_type and copies only its web URL into
     * word_outline. The teaching check is a separate if, so after it runs, the chain below still
     * tests the other modes.
     */
    private void updateData() {

        OutlineBean bean = null;
        if (learn_type.equals("learnbyteaching")) {

            // Without a connecting value, the teaching lookup uses the "expression" category. With
            // one, it goes through the connecting lookup instead.
            if (SPStringUtil.isEmpty(word_outline.getConnecting())) {
                String subject = "chinese-english";
                String category_id = "expression";
                bean = IntroductionEntity.loadOutlineBeanByTeaching(subject, category_id, word_outline);
                // When a lookup returns null, word_outline keeps whatever URL it already had. The
                // imagine branch is the exception.
                if (bean != null) {
                    String webURL = SPStringUtil.checkNull(bean.getWeburl());
                    word_outline.setWeburl(webURL);
                }
            }
            else {
                String subject = "chinese-english";
                bean = IntroductionEntity.loadOutlineBeanByConnecting(subject, word_outline);
                if (bean != null) {
                    String webURL = SPStringUtil.checkNull(bean.getWeburl());
                    word_outline.setWeburl(webURL);
                }
            }
        }

        if (learn_type.equals("learnbyimagine")) {
            String subject = "chinese-english";
            String category_id = "imagine";
            bean = IntroductionEntity.loadOutlineBeanByTeaching(subject, category_id, word_outline);
            // The imagine mode alone clears the URL to empty when nothing is found, so an earlier
            // URL is not carried over.
            if (bean != null) {
                String webURL = SPStringUtil.checkNull(bean.getWeburl());
                word_outline.setWeburl(webURL);
            }
            else {
                word_outline.setWeburl("");
            }
        }
        else if (learn_type.equals("learnbyfun")) {
            String subject = "chinese-english";
            bean = IntroductionEntity.loadOutlineBeanByConnecting(subject, word_outline);
            if (bean != null) {
                String webURL = SPStringUtil.checkNull(bean.getWeburl());
                word_outline.setWeburl(webURL);
            }
        }
        else if (learn_type.equals("learnbyclip")) {
            String subject = "chinese-english";
            bean = IntroductionEntity.loadOutlineBeanByClip(subject, word_outline);
            if (bean != null) {
                String webURL = SPStringUtil.checkNull(bean.getWeburl());
                word_outline.setWeburl(webURL);
            }
        }
    }

    /**
     * Supplies the third visibility flag of the adapter's tool bar. Teaching mode gives true only
     * when source and connecting are both non-empty, and clip mode only when the clip id is
     * non-empty. Any other mode, or an empty learn_type, gives false.
     */
    private boolean isShowMoreDetailIcon() {
        if (SPStringUtil.isEmpty(learn_type)) {
            return false;
        }

        boolean is_show = false;
        if (learn_type.equals("learnbyteaching")) {

            String connectStr = word_outline.getConnecting();
            if (!SPStringUtil.isEmpty(word_outline.getSource()) && !SPStringUtil.isEmpty(connectStr)) {
                is_show = true;
            }
        }
        else if (learn_type.equals("learnbyclip")) {
            if (!SPStringUtil.isEmpty(word_outline.getClip())) {
                is_show = true;
            }
        }

        return is_show;
    }

    /**
     * Called from the tool bar's middle button. Teaching mode opens the connected material and
     * clip mode opens the clip detail. is_open_new_ui is set afterwards even if the target method
     * returned early.
     */
    private void clickMoreInVideoBar() {

        if (SPStringUtil.isEmpty(learn_type)) {
            return;
        }

        if (learn_type.equals("learnbyteaching")) {
            String connectStr = word_outline.getConnecting();
            openConnectMaterial(word_outline.getSource(), connectStr);
        }
        else if (learn_type.equals("learnbyclip")) {
            String clipID = word_outline.getClip();
            openDetailClip(parent_activity, clipID);
        }

        is_open_new_ui = true;
    }

    /**
     * The source holds the category id before "#@" and the module name after it. If either part is
     * empty, or no material id matches, nothing opens. The connecting string is normalized by
     * MaterialEntity.adjustBaseMaterialID before the search.
     */
    private void openConnectMaterial(String source, String connectStr) {
        if (SPStringUtil.isEmpty(source) || SPStringUtil.isEmpty(connectStr)) {
            return;
        }
        String subject = "chinese-english";
        String module_name = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPart(source, "#@")).trim();
        String category_id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(source, "#@")).trim();
        if (SPStringUtil.isEmpty(module_name) || SPStringUtil.isEmpty(category_id)) {
            return;
        }

        connectStr = MaterialEntity.adjustBaseMaterialID(connectStr);
        String material_id = searchDetailMaterial(subject, module_name, category_id, connectStr);
        if (SPStringUtil.isEmpty(material_id)) {
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", module_name);
        intent.putExtra("category-id", category_id);
        intent.putExtra("material-id", material_id);
        parent_activity.startActivity(intent);
    }

    /**
     * Static so it can be called without a WordVideoView. The clip id is searched in the
     * "cceemovie" category first, then in "cceecosmic". category_id keeps whichever was searched
     * last, so the intent carries the matching category. When neither search finds the id, a toast
     * is shown and nothing opens.
     */
    public static void openDetailClip(Activity activity, String clipID) {
        if (activity == null) {
            return;
        }

        if (SPStringUtil.isEmpty(clipID)) {
            return;
        }

        String subject = "chinese-english";
        String module_name = "clip";
        String category_id = "cceemovie";

        String material_id = searchDetailMaterial(subject, module_name, category_id, clipID);
        if (SPStringUtil.isEmpty(material_id)) {
            category_id = "cceecosmic";
            material_id = searchDetailMaterial(subject, module_name, category_id, clipID);
        }

        if (SPStringUtil.isEmpty(material_id)) {
            String prompt = "拼命找了，暂时没有找到对应的详细内容";
            ToastUtil.show(prompt);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", module_name);
        intent.putExtra("category-id", category_id);
        intent.putExtra("material-id", material_id);

        activity.startActivity(intent);
    }

    /**
     * Scans the material list for the category and returns the last id that contains
     * findMaterialID as a substring, not an exact match. With ids "a1" then "a12" and "a1" sought,
     * both match and "a12" is returned. Returns an empty string when the list is null or nothing
     * matches.
     */
    private static String searchDetailMaterial(String subject, String module_name, String category_id, String findMaterialID) {
        String material_id = "";
        List<OutlineBean> list = MaterialEntity.loadMaterialProfileList(subject, module_name, category_id);
        if (list == null) {
            return material_id;
        }

        for (int i = 0; i < list.size(); i++) {
            String checkID = SPStringUtil.checkNull(list.get(i).getId());
            if (checkID.contains(findMaterialID)) {
                material_id = checkID;
            }
        }
        return material_id;
    }

    private void openGoogleTranslate() {
        if (word_outline == null) {
            return;
        }

        String id = SPStringUtil.checkNull(word_outline.getId());
        String sentences = SPStringUtil.checkNull(word_outline.getSentences());
        String text_1 = SPStringUtil.analyzeFirstStringPart(sentences, "#@").trim();
        String text_2 = SPStringUtil.analyzeSecondStringPart(sentences, "#@").trim();
        String text = id;
        if (!SPStringUtil.isEmpty(text_1)) {
            text = id + ".#@" + text_1;
        }

        SPViewUtil.openGoogleTranslate(parent_activity, text);
        is_open_new_ui = true;
    }

    /**
     * The open-count check runs first. Once FindActivity reports more than one open, a hint screen
     * is shown and the sentence checks are skipped. Otherwise both "#@" parts of the sentences go
     * to SearchAnalyzeActivity. A null word or empty sentences opens nothing.
     */
    public void openSearchAnalyze() {

        int open_count = FindActivity.getSearchOpenCount();
        if (open_count > 1) {
            SPViewUtil.openHintActivity(parent_activity, "search");
            return;
        }

        if (word_outline == null) {
            return;
        }

        String sentences = SPStringUtil.checkNull(word_outline.getSentences());
        if (SPStringUtil.isEmpty(sentences)) {
            return;
        }

        String text_1 = SPStringUtil.analyzeFirstStringPart(sentences, "#@").trim();
        String text_2 = SPStringUtil.analyzeSecondStringPart(sentences, "#@").trim();

        Intent intent = new Intent(MyApplication.getContext(), SearchAnalyzeActivity.class);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text1, text_1);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text2, text_2);
        parent_activity.startActivity(intent);

        is_open_new_ui = true;
    }

    /**
     * Set after actions that may start another screen, and cleared in initUI and onResume.
     */
    private boolean is_open_new_ui;
    /**
     * clickItem hands word_list and seq_selected unchanged to the outline screen. seq_selected
     * also drives the initial scroll.
     */
    public List<String> word_list;
    public int seq_selected;

    /**
     * Opens the expression outline for the current word id with the list and the selection. getId
     * is called without a check, so word_outline must be non-null here.
     */
    private void clickItem() {
        SPViewUtil.openExpressionOutline(parent_activity, word_list, seq_selected, word_outline.getId(), "",
                "word", false, false);
    }

    /**
     * Reads the stored setting under the subject's key and parses it into seq_selected with
     * SPStringUtil.toInteger.
     */
    private void loadSetting() {

        String subject = "chinese-english";
        String key_setting = SettingEntity.settingKeyOfLearningVocabularyByImage(subject);
        String selected_value = SettingEntity.loadSettingItem(key_setting);
        if (SPStringUtil.isEmpty(selected_value)) {
            seq_selected = 0;
        }
        seq_selected = SPStringUtil.toInteger(selected_value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    /**
     * Stopping on pause depends on a global setting, while onDestroy always stops the web view.
     * Both do nothing before the adapter exists.
     */
    public void onPause() {
        boolean is_stop = SettingEntity.isNeedStopWebViewWhenPause();
        if (is_stop && rvAdapter != null) {
            rvAdapter.stopWebView();
        }
    }

    public void onResume() {
        is_open_new_ui = false;
    }

    public void onDestroy() {
        if (rvAdapter != null) {
            rvAdapter.stopWebView();
        }
    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
    }
}
