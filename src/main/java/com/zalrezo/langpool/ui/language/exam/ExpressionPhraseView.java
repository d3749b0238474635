/*
 * Builds and shows the phrase page for one expression inside a ParagraphAreaView. updateUI
 * inflates the layout once, rebuilds two paragraph lists (simple and full) from the expression key
 * and settings, then updateParagraphAreaView pushes flags and callbacks into the area view and
 * hands it whichever list is_show_all_example selects. Both lists hold a title, a gray notice that
 * no slang phrases exist yet, two blank lines, a large web embed built from the video-site URL
 * settings, and a footer. Marking done and changing the hidden languages re-run the whole rebuild,
 * while toggling all examples only swaps lists. Lifecycle and audio calls are passed on to the
 * area view once it exists.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionHomeExpressionAllView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the area view's own listener; most of those callbacks are empty here, and only
 * text clicks and mode switches are passed on to this view's listeners.
 */
public class ExpressionPhraseView extends RelativeLayout implements View.OnClickListener,ParagraphAreaView.onMyListener {

    public ExpressionBean expression_bean;
    public String expression_key;
    public String exam_subject = "";

    public ParagraphBean portrait_bean;
    public String oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";

    public String section_selected;

    //是否显示全部例句
    public boolean is_show_all_example = false;
    /**
     * The two hide flags are re-read from settings by analyzeHideExampleStat before every push to
     * the area view, so values set by callers are overwritten.
     */
    public boolean is_hide_english_example = false;
    public boolean is_hide_chinese_example = false;

    public Activity parent_activity;
    public List<ParagraphBean> paragraph_list_simple;
    public List<ParagraphBean> paragraph_list_full;
    /**
     * Points at paragraph_list_simple or paragraph_list_full itself, not a copy;
     * analyzeParagraphListUsed sets it, and onClickExpression indexes into it with positions
     * reported by the area view.
     */
    public List<ParagraphBean> paragraph_list; //正在使用的列表

    public String range_caption;

    //排序数字提示
    public String title_seq_hint;

    public String title_video_hint;

    /**
     * updateData turns null into a non-null value; it is passed on when opening an expression
     * outline, while the area view itself always gets "expression_meaning".
     */
    public String source_type;
    private ParagraphAreaView paragraph_area_view;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private onMyListener listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private MaterialUnitContentView.onMyListener contentListener;

    public CommonUnitBean introduction_unit;

    public ExpressionPhraseView(Context context) {
        super(context);
    }

    public ExpressionPhraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionPhraseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for callers and for the refreshes after marking done and after a hide-language
     * change. Any exception is logged and swallowed, so a failed refresh leaves the previous
     * content on screen.
     */
    public void updateUI(Activity activity) {
        try {
            this.parent_activity = activity;

            // Turns the teacher all-mode setting off on every refresh of this page.
            SettingEntity.settingOfIsTeacherAllMode(false);

            if(paragraph_area_view == null){
                initUI();
            }

            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // Keeps initUI idempotent; inflating again would attach a second copy of the layout to
        // this RelativeLayout.
        if (paragraph_area_view != null) {return;}

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_home_meaning_view, this);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
    }

    private void updateData() {
        // An exam_subject set by the caller is kept; the navigation setting is loaded only when it
        // is empty.
        source_type = SPStringUtil.checkNull(source_type);
        if(SPStringUtil.isEmpty(exam_subject)){
            exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        }
        makeParagraphList();
    }

    /**
     * Creates new list objects on every call. The stat values set by an earlier all-examples
     * toggle are therefore not carried over after a full updateUI. Both lists get the same
     * paragraph sequence, and afterwards each list goes through checkParagraphListType and then
     * analyzeAllAudioTextInList.
     */
    private void makeParagraphList(){
        paragraph_list_simple = new ArrayList<>();
        paragraph_list_full = new ArrayList<>();

        String exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        // The frequency tag is looked up with the subject, the exam subject read from settings
        // (not the exam_subject field) and the expression key.
        String frequency_tag = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(),exam_subject_setting, expression_key);

        String voice = ExpressionMeaningView.getVoiceByExpressionBean(expression_bean);

        /**加入标题*/
        ParagraphBean title_paragraph = analyzeTitleBean(expression_key, title_seq_hint,range_caption,frequency_tag,voice,"","");
        // The same title bean instance goes into both lists, so a change made to it through one
        // list shows in the other. The oral level and the selected section are passed as empty
        // strings.
        paragraph_list_simple.add(title_paragraph);
        paragraph_list_full.add(title_paragraph);

        /**加入暂无内容的提示框*/
        ParagraphBean paragraph_bean = new ParagraphBean();
        // A framed, centered, gray placeholder paragraph; this bean instance is also shared by
        // both lists.
        paragraph_bean.setType("plain-frame");
        paragraph_bean.setText("暂无相关的俚语短语，将不定期更新");
        paragraph_bean.setFormat("center;gray");

        paragraph_list_simple.add(paragraph_bean);
        paragraph_list_full.add(paragraph_bean);

        /**两行空白行*/
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_simple);
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_simple);

        SPLanguageUtil.addVoidLineParagraph(paragraph_list_full);
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_full);

        /**加入大型网页嵌入*/
        String web_expression_key = SPStringUtil.encodeWebURLParam(expression_key);
        // The URL is the video-site prefix, then the key after encodeWebURLParam, then the suffix,
        // so the key is encoded before it is joined in.
        String web_url = SettingEntity.loadWebPrefixByVideoSite() + web_expression_key + SettingEntity.loadWebSuffixByVideoSite();
        // The format string is passed to the helper unchanged, and the same URL and format go into
        // each of the two lists.
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_simple, web_url, "mask;;translationY-large");
        SPLanguageUtil.addWebEmbedByLargeParagraph(paragraph_list_full, web_url, "mask;;translationY-large");

        //页脚空白
        SPLanguageUtil.addVoidParagraph(paragraph_list_simple);
        // Footer padding after the embed; type checking and audio-text parsing follow once the
        // lists are complete.
        SPLanguageUtil.addVoidParagraph(paragraph_list_full);

        /**检查段落type*/
        ParagraphAreaView.checkParagraphListType(paragraph_list_simple);
        /**解析音频文字*/
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_simple);

        /**检查段落type*/
        ParagraphAreaView.checkParagraphListType(paragraph_list_full);
        /**解析音频文字*/
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_full);
    }
    /**
     * Called on every refresh and on every all-examples toggle. It replaces all listeners on the
     * area view each time, so the latest stored snapshot and tool-area listeners take effect here.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        // Fixed value for the area view; this view's own source_type is used only when opening an
        // outline.
        paragraph_area_view.source_type = "expression_meaning";
        paragraph_area_view.exam_subject = exam_subject;

        paragraph_area_view.expression_key = expression_key;
        // Snapshot mode and the member check are both off for this page.
        paragraph_area_view.is_snapshot = false;
        paragraph_area_view.is_check_member = false;

        /**从配置读取隐藏例句状态*/
        analyzeHideExampleStat();
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        // The stored listener is wrapped at this point, so setOnSnapshotListener must be called
        // before updateUI for it to reach the area view.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);

        // Done state and the all-examples toggle are handled by this view, and onChangeDone is
        // passed on to exp_listener. The other callbacks do nothing or return null or "".
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public boolean onIsDone() {
                return isDoneByExpression();
            }

            @Override
            public void onClickDone() {
                clickDoneByExpression();
            }

            @Override
            public void onClickExpression(int index) {
                // A null paragraph shows toast A1 and an empty expression key shows toast A2;
                // otherwise the outline opens with this view's source_type.
                ParagraphBean paragraph_bean = paragraph_list.get(index);
                if(paragraph_bean == null){
                    ToastUtil.show("未成功打开 error=A1");
                    return;
                }
                String key = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
                if(SPStringUtil.isEmpty(key)){
                    ToastUtil.show("未成功打开 error=A2");
                    return;
                }

                SPViewUtil.openExpressionOutline(parent_activity, key, "", source_type, false);
            }

            @Override
            public void onClickExpressionVoice() {
            }

            @Override
            public void onChangeDone() {
                if(exp_listener != null){
                    exp_listener.onChangeDone();
                }
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public String onLoadMeaningFullText(int index) {
                return "";
            }

            @Override
            public void onClickShowOrHideAllExample(int index) {
                clickShowOrHideAllExample(index);
            }

            @Override
            public void onClickIsOnlyShowMeaning(int index) {
            }
        });

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean ein, boolean cn) {
                // The arguments are not read; the full rebuild picks up the new hide flags from
                // settings through analyzeHideExampleStat.
                updateUI(parent_activity);
            }
        });

        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                // Passes tool-area hide and show requests on only when an external listener has
                // been set.
                if(hideToolAreaListener != null){
                    hideToolAreaListener.hideToolArea();
                }
            }

            @Override
            public void showToolArea() {
                if(hideToolAreaListener != null){
                    hideToolAreaListener.showToolArea();
                }
            }
        });

        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int index) {

            }
        });

        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int index) {

            }
        });

        // The list is chosen, and meaning-unit stats set, before audio is enabled and the list is
        // handed to the area view.
        analyzeParagraphListUsed();
        paragraph_area_view.is_need_audio = true;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.updateUI(paragraph_list);
    }

    /**重写点击中列*/
    @Override
    public void onClickFirstInMiddleToolArea() {

    }
    @Override
    public void onClickSecondInMiddleToolArea() {
    }
    @Override
    public void onClickFourInMiddleToolArea() {

    }
    @Override
    public void onClickFifthInMiddleToolArea() {

    }
    /**
     * Always reports the second middle tool as shown.
     */
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }
    @Override
    public void onClickText(int index) {
        // A text tap is passed to onMyListener as an example-audio click at the same index.
        if(listener != null){
            listener.onClickExampleAudio(index);
        }
    }

    @Override
    public void onClickText1(int index) {

    }

    @Override
    public void onClickTextByExampleTextMode(int index) {

    }
    @Override
    public void onClickSwitchMode(int index) {
        // A mode switch is passed to the content listener as a UI-mode switch.
        if(contentListener != null){
            contentListener.onClickSwitchUIMode();
        }
    }

    @Override
    public boolean onIsTextMode() {
        // Always reports that text mode is off.
        return false;
    }

    /**
     * A lighter refresh that re-reads only the hide flags and redraws the existing data without
     * rebuilding lists; it does nothing before initUI has run.
     */
    public void onNotifyDataSetChanged() {
        if(paragraph_area_view == null){
            return;
        }

        analyzeHideExampleStat();
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**外部调用方法*/
    public void goTop() {
        // Does nothing before inflation or when no list is shown; otherwise scrolls the area
        // view's RecyclerView to position 0.
        if (paragraph_area_view == null) {
            return;
        }

        if (paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * The setting is keyed by the current subject plus "expressionhome-phrase". An empty or
     * missing value shows both languages; otherwise SPConfigView decodes each flag from the same
     * setting id.
     */
    public void analyzeHideExampleStat() {
        String setting_id = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"expressionhome-phrase")));
        if(SPStringUtil.isEmpty(setting_id)){
            is_hide_english_example = false;
            is_hide_chinese_example = false;
        }
        else{
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(setting_id);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(setting_id);
        }
    }

    /**
     * Switches the active list and sets meaning-unit stat to "all" for the full list or "" for the
     * simple list.
     */
    private void analyzeParagraphListUsed() {
        if (is_show_all_example) {
            paragraph_list = paragraph_list_full;
            configExpressionUnitStat("all");
        } else {
            paragraph_list = paragraph_list_simple;
            configExpressionUnitStat("");
        }
    }

    /**
     * 配置段落列表中所有meaning-unit对象的stat值
     * @param stat
     */
    private void configExpressionUnitStat(String stat){
        // A null list is ignored, null entries are skipped, and a null type counts as "" so it
        // never matches.
        if(paragraph_list == null){return;}
        for(int i=0;i<paragraph_list.size();i++){
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if(paragraph_bean == null){continue;}
            String type = SPStringUtil.checkNull(paragraph_bean.getType());
            if(type.equals("meaning-unit")){
                paragraph_bean.setStat(stat);
            }
        }
    }

    /**
     * Flips is_show_all_example and, for index >= 0, maps the index to a position through
     * checkPosition. It then sets meaning-unit stats on the list still shown, and re-pushes the
     * view, which switches lists. Position starts at 0, so index -1, or a mapped result of 0,
     * refreshes without scrolling.
     */
    private void clickShowOrHideAllExample(int index) {
        int position = 0;
        if (is_show_all_example) {
            is_show_all_example = false;
            if (index >= 0) {
                position = SectionHomeExpressionAllView.checkPosition(index, paragraph_list_full, paragraph_list_full);
                changeMeaningUnitBeanStat("");
            }
        } else {
            is_show_all_example = true;
            if (index >= 0) {
                position = SectionHomeExpressionAllView.checkPosition(index, paragraph_list_simple, paragraph_list_full);
                changeMeaningUnitBeanStat("all");
            }
        }

        // Does not call makeParagraphList, so the existing beans and their stats are reused.
        updateParagraphAreaView(); //重刷数据

        //滚动至对应位置
        if(paragraph_area_view!=null && position > 0){
            paragraph_area_view.scrollToParagraph(position);
        }
    }

    /**
     * Needs paragraph_list to be set, which happens in updateParagraphAreaView before any toggle
     * can arrive.
     */
    private void changeMeaningUnitBeanStat(String stat) {
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) {
                continue;
            }
            String type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (type.equals("meaning-unit")) {
                paragraph_bean.setStat(SPStringUtil.checkNull(stat));
            }
        }
    }

    /**
     * Static builder for the title paragraph. Every value except title and range_caption is turned
     * from null into non-null; the oral level is stored in the meaning field and the selected
     * section in the desc field.
     */
    public static ParagraphBean analyzeTitleBean(String title, String title_seq_hint,String range_caption,String frequency,String voice,String oral_level, String section_selected) {
        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("title");
        paragraph_bean.setText(title);
        paragraph_bean.setSeq(SPStringUtil.checkNull(title_seq_hint));
        paragraph_bean.setCategory(range_caption);
        paragraph_bean.setFrequency(SPStringUtil.checkNull(frequency));
        paragraph_bean.setVoice(SPStringUtil.checkNull(voice));

        paragraph_bean.setMeaning(SPStringUtil.checkNull(oral_level));
        paragraph_bean.setDesc(SPStringUtil.checkNull(section_selected));

        return paragraph_bean;
    }

    /**
     * The key comes from expression_bean through ExpressionMeaningView.analyzeKey.
     */
    public boolean isDoneByExpression() {
        String key = analyzeKey();
        return WordCardView.isDoneAllType(key);
    }

    public void clickDoneByExpression() {
        String key = analyzeKey();
        // Uses the current subject, then rebuilds the whole page so the done icon shows the new
        // state.
        WordCardView.clickDoneIcon(SettingEntity.loadSubject(),key);

        //点标记时刷新页面
        updateUI(parent_activity);
    }

    /**
     * 供外界使用的标记完成方法
     */
    public void clickDoneAndNext() {
        String key = analyzeKey();
        clickDoneAndNext(key);
    }

    /**
     * Static variant for outside callers; an empty key is ignored, and unlike
     * clickDoneByExpression it does not refresh any view.
     */
    public static void clickDoneAndNext(final String key) {
        if (SPStringUtil.isEmpty(key)) {return;}
        WordCardView.markDone(key);
    }

    public static String analyzeKey(ExpressionBean bean) {
        return ExpressionMeaningView.analyzeKey(bean);
    }

    /**
     * Uses the expression_bean field, which may differ from expression_key if the two were set
     * separately.
     */
    public String analyzeKey(){
        return ExpressionMeaningView.analyzeKey(expression_bean);
    }

    /**
     * Does nothing before the layout is inflated.
     */
    public void stopAudio(){
        if(paragraph_area_view != null){
            paragraph_area_view.stopAudioPlay();
        }
    }

    /**---------- 以下属于生命周期方法 ----------*/

    @Override
    public void onClick(View v) {
        // No view ids are handled; any exception is logged.
        try {
            switch (v.getId()) {
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("onClick error", e);
        }
    }

    /**
     * The three lifecycle methods are forwarded only when the area view exists.
     */
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    /**---------- 以下属于接口方法 ----------*/

    /**外部调用的接口事件*/
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener p_exp_listener) {
        // Of this listener only onChangeDone is ever called, from inside the area view's
        // expression callback.
        this.exp_listener = p_exp_listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener p_snapshotlistener) {
        this.snapshotlistener = p_snapshotlistener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener p_contentListener) {
        this.contentListener = p_contentListener;
    }

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener p_hideToolAreaListener) {
        this.hideToolAreaListener = p_hideToolAreaListener;

    }

    public void setOnMyListener(onMyListener p_listener) {
        this.listener = p_listener;
    }

    /**
     * This class itself calls only onClickExampleAudio; the other methods are for implementers.
     */
    public interface onMyListener {
        void onClickExampleAudio(int index);
        void onSetHideExample(boolean isChecked_ein, boolean isChecked_cn);
        void onClickContentIndexView();
        void onSlideUpwards();
        void onSlideDownwards();
    }

    /**将不需要的所有事件置空*/
    @Override
    public boolean isDone() {
        // The area view's generic done hooks are left as stubs here; done state goes through the
        // expression listener instead.
        return false;
    }

    @Override
    public void clickDone() {

    }

    @Override
    public void clickItemWithWeb(int index) {

    }
}
