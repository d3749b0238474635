/*
 * Shows a book section's expressions through a ParagraphAreaView that is inflated on first use,
 * switching between a full and a simple paragraph list. The host fills the public fields
 * (activity, both paragraph lists and seq maps, expression_list, section_id, section_entity) and
 * then calls updateUI. updateUI inflates the layout once, rewires every child listener and hands
 * the chosen list to the child. Clicks from the child either open expression screens here or go to
 * the host's listeners. Scrolling, audio and lifecycle calls are passed to the child and do
 * nothing until it exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.old.SectionRelationActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.old.WordImageActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionHomeExpressionAllView extends RelativeLayout implements View.OnClickListener , ParagraphAreaView.onMyListener {

    /**
     * Used to start every screen opened from this view, so it must be set before updateUI or any
     * click handler runs; it is also copied into the child view.
     */
    public Activity parent_activity;

    /**
     * Host snapshot listener; it is wrapped and handed to the child only inside
     * updateParagraphAreaView, so it must be set before updateUI.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    /**
     * Told to switch UI mode whenever the child reports onClickSwitchMode; the mode value itself
     * is not passed on.
     */
    private MaterialUnitContentView.onMyListener contentListener;

    /**
     * Receives the expression single-click and every click event that clickItem does not handle
     * itself.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Receives example-audio requests raised by onClickText.
     */
    private onMyListener listener;


    // ----


    private ParagraphAreaView paragraph_area_view;

    /**
     * Picks the full list (true) or the simple list (false); initUI starts it at true, and
     * teacher-all mode forces it back to true on every refresh.
     */
    private boolean is_show_all_example;

    /**
     * Points at paragraph_list_by_full or paragraph_list_by_simple, never at a list of its own;
     * positions used by scrolling, goTop, loadMeaningFullText and clickExpression are indexes into
     * it.
     */
    public List<ParagraphBean> paragraph_list;

    public List<ParagraphBean> paragraph_list_by_simple;

    public List<ParagraphBean> paragraph_list_by_full;

    /**
     * Maps an expression index written as a string (for example "3") to the paragraph position
     * that holds it; it is switched together with paragraph_list so the two always describe the
     * same mode.
     */
    public Map<String, String> seq_map;

    public Map<String, String> seq_map_simple;

    public Map<String, String> seq_map_full;

    /**
     * Bounds the indexes accepted by scrollToExpression and is passed as-is to the expression
     * outline screen.
     */
    public List<String> expression_list;

    public String section_id;

    /**
     * The host's loaded section; its mapping_list is the item list that clickBookImage and
     * openExpressionActivity index.
     */
    public BookSectionEntity section_entity;

    /**
     * Recomputed by analyzeHideExampleStat and pushed to the child only by onNotifyDataSetChanged.
     */
    private boolean is_hide_english_example;

    private boolean is_hide_chinese_example;


    // ----


    public SectionHomeExpressionAllView(Context context) {
        // Nothing is inflated here; the layout is created lazily by initUI.
        super(context);
    }


    public SectionHomeExpressionAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SectionHomeExpressionAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The null check makes the first call inflate and later calls only refresh; any exception is
     * logged, so a failing refresh can leave the child partly configured.
     */
    public void updateUI() {
        try {
            if ( paragraph_area_view == null ) {
                initUI();
            }

            updateData();

            updateParagraphAreaView();

        } catch (Exception ex) {
            LogUtil.printError("Error SectionContentView updateUI: " + ex);
        }
    }


    public void initUI() {
        // Guard keeps inflation to once, since a second inflate would add another child layout to
        // this view.
        if (paragraph_area_view != null) return;

        // Inflates into this layout as its parent, so the paragraph area becomes a child of this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);

        paragraph_area_view = findViewById(R.id.paragraph_area_view);


        is_show_all_example = true;
    }


    public void updateAudioOnceManageEntity(List<ParagraphBean> paragraph_list_in) {
        try {
            updateAudioOnceManageEntityHandler(paragraph_list_in);
        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
    }


    /**
     * Does nothing before initUI has created the child view.
     */
    public void updateAudioOnceManageEntityHandler(List<ParagraphBean> paragraph_list_in) {
        try {
            if ( paragraph_area_view == null ) return;

            paragraph_area_view.updateAudioOnceManageEntity(paragraph_list_in);

        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
    }


    public void updateData() {
    }


    /**
     * Runs on every updateUI and every mode toggle, replacing all child listeners each time, so
     * listeners set here always capture the current state.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;

        paragraph_area_view.listener = this;

        paragraph_area_view.source_type = "section";

        paragraph_area_view.is_need_audio = true;

        paragraph_area_view.is_show_audio = true;

        // Audio is free or not according to the privilege of the currently loaded subject.
        boolean is_audio_free = PrivilegeEntity.isAudioFree(SettingEntity.loadSubject());
        paragraph_area_view.is_audio_free = is_audio_free;
        paragraph_area_view.is_check_member = false;



        // The hide flags are computed here, but the child starts with both languages shown; the
        // computed flags reach it only in onNotifyDataSetChanged.
        analyzeHideExampleStat();

        paragraph_area_view.is_hide_english_example = false;
        paragraph_area_view.is_hide_chinese_example = false;

        paragraph_area_view.is_need_control_audio_download = true;



        // ----


        paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String type, String param, int seq) {
                clickItem(type, param, seq);
            }
        });



        // -----


        ParagraphAreaView.onSnapshotListener snapshot_listner = SPViewUtil.createSnapshotListner(this.snapshotlistener);

        paragraph_area_view.setOnSnapshotListener(snapshot_listner);


        // ----


        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                SectionHomeExpressionAllView.this.clickExpression(seq);
            }
        });

        // A single click on an expression goes straight to the host listener; routed through
        // clickItem, this event would be swallowed.
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpression(int seq) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-expression-singleclick", "", seq);
                }
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                // Meaning text is read from the list currently shown, so seq must be a position in
                // that list.
                return SectionHomeExpressionAllView.this.loadMeaningFullText(seq);
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {

            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {

            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }
        });

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example_in, boolean is_hide_chinese_example_in) {

            }
        });


        // -----


        analyzeParagraphListUsed();

        paragraph_area_view.updateUI(paragraph_list);
    }


    private void analyzeParagraphListUsed() {
        // The field stays true after this, so teacher mode also overrides any earlier simple-mode
        // choice.
        if (SettingEntity.isTeacherAllMode()) {
            is_show_all_example = true;
        }

        if (is_show_all_example) {
            paragraph_list = paragraph_list_by_full;
            seq_map = seq_map_full;
        } else {
            paragraph_list = paragraph_list_by_simple;
            seq_map = seq_map_simple;
        }
    }


    /**
     * Needs updateUI to have run, since it reads paragraph_list and scrolls the child without null
     * checks.
     */
    public void scrollToSpecifiedExpressionItem(String sub_id, String grammar, String expressionkey) {
        if (SPStringUtil.isEmpty(expressionkey)) return;


        String std_sub_id = SPStringUtil.checkNull(sub_id);

        String std_grammar = SPStringUtil.checkNull(grammar);


        int seq = -1;

        // The loop does not stop at a match, so the last matching expression-unit wins; with no
        // match, -1 is passed to the child.
        for (int ii = 0; ii < paragraph_list.size(); ii ++) {
            ParagraphBean item = paragraph_list.get(ii);
            if (item == null) continue;


            String type = SPStringUtil.checkNull(item.getType());

            if (!type.equals("expression-unit")) {
                continue;
            }


            String item_sub_id = item.getSubid();

            String item_grammar = item.getGrammar();

            String item_key = item.getExpressionkey();

            String simple_grammar = SPLanguageUtil.simpleNameOfGrammar("", item_grammar);


            if (!std_sub_id.equals(item_sub_id)) continue;

            // This is a containment test, not equality: the requested grammar only has to include
            // the item's simplified grammar name.
            if (!std_grammar.contains(simple_grammar)) continue;

            if (!expressionkey.equals(item_key)) continue;


            seq = ii;
        }

        paragraph_area_view.scrollToParagraph(seq);
    }


    /**
     * Recomputes the hide flags and pushes them into the child before asking it to refresh, so
     * setting changes show up without rebuilding the list.
     */
    public void onNotifyDataSetChanged() {
        if ( paragraph_area_view == null ) return;

        analyzeHideExampleStat();

        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        paragraph_area_view.onNotifyDataSetChanged();
    }


    /**
     * With a paid book, or a free book that has no saved setting, the default is English hidden
     * and Chinese shown; otherwise the saved value for the section-home example setting is decoded
     * by SPConfigView.
     */
    public void analyzeHideExampleStat() {
        boolean is_free = PrivilegeEntity.isBookFree(SettingEntity.loadSubject());

        if (!is_free) {
            is_hide_english_example = true;
            is_hide_chinese_example = false;

        } else {
            String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "sectionhome-example");
            String setting_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

            if (SPStringUtil.isEmpty(setting_value)) {
                is_hide_english_example = true;
                is_hide_chinese_example = false;

            } else {
                is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(setting_value);
                is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(setting_value);
            }
        }

    }


    // ----


    public void scrollToExpression(int seq) {
        // seq is an expression index, not a paragraph position; for example seq 3 looks up key
        // "3", and a map entry "3"→"12" scrolls to paragraph 12.
        if ((seq_map == null) || (expression_list == null)) return;

        if ((seq < 0) || (seq >= expression_list.size())) return;

        String key = "" + seq;

        //如果 Map 中的 key 不存在，则该方法会返回 null。所以应该增加非空判断
        int real_index = SPStringUtil.toInteger(seq_map.get(key));
        // Mapped positions below zero are skipped rather than passed to the child.
        if (real_index < 0) return;

        // Scrolls with a fixed offset of 2 and a duration of 0.
        scrollToParagraph(real_index, 2, 0);
    }


    public void scrollToParagraph(int seq, int offset, int duration) {
        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(seq, offset, duration);
        }
    }


    public void updateSelectedItem(int expression_seq) {
        if (paragraph_area_view != null) {
            // Marks which expression the child treats as the current one for automatic audio.
            paragraph_area_view.setAutoAudioExpressionSeq(expression_seq);
        }
    }


    // ----


    private void clickItem(String event, String param, int expression_seq) {
        // The "event-detail" event opens the outline here, while the single-click and "more"
        // events end here. Everything else, including an empty event, is forwarded to the host.
        String std_event = SPStringUtil.checkNull(event);

        if (!SPStringUtil.isEmpty(std_event)) {
            if (std_event.equals("event-detail")) {
                clickExpression(expression_seq);
                return;
            }

            if (std_event.equals("event-expression-singleclick")) {
                return;
            }

            if (std_event.equals("event-more")) {
                return;
            }
        }

        if (viewListener != null) {
            viewListener.onClickItem(std_event, param, expression_seq);
        }
    }


    public void goTop() {
        // Does nothing when the child or the current list is missing or empty; otherwise it resets
        // the child's RecyclerView to the first row.
        if ((paragraph_area_view == null) || (paragraph_list == null) || (paragraph_list.size() == 0)) return;

        paragraph_area_view.rv.scrollToPosition(0);
    }


    // ----


    private void clickShowOrHideAllExample(int seq) {
        if (is_show_all_example ) {
            is_show_all_example = false;

            // 在更换 paragraph_list_used 之前，查找到 key 的位置
            checkPosition(seq, paragraph_list_by_full, paragraph_list_by_simple);

        } else {
            is_show_all_example = true;

            checkPosition(seq, paragraph_list_by_simple, paragraph_list_by_full);
        }


        updateParagraphAreaView();

        scrollToExpression(seq);
    }


    public boolean isShowAllExample() {
        return is_show_all_example;
    }


    /**
     * Matches by object identity (!=), not by content, so it finds the same bean instance in the
     * other list. For example, if source[4] is the same instance as target[2], it returns 2. It
     * returns -1 for null lists, an invalid seq or no match.
     */
    public static int checkPosition(int seq, List<ParagraphBean> source_list, List<ParagraphBean> target_list) {
        if ((source_list == null) || (target_list == null)) return -1;

        if (!MyUtil.isValidListAndSeq(source_list, seq)) return -1;

        ParagraphBean source_item = source_list.get(seq);

        for (int jj = 0; jj < target_list.size(); jj ++) {
            ParagraphBean target_item = target_list.get(jj);

            if (target_item != source_item) continue;

            return jj;
        }

        return -1;
    }


    private String loadMeaningFullText(int seq) {
        // No bounds check here; seq comes from the child and indexes the current list.
        ParagraphBean meaning_item = paragraph_list.get(seq);
        if (meaning_item == null) return "";

        return SPStringUtil.checkNull(meaning_item.getText());
    }


    // ----


    private void scrollToDefaultPosition() {
    }


    @Override
    public void onClick(View v) {

    }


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
     * Tells the child to show the second middle-tool button and to use non-text mode.
     */
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }


    @Override
    public boolean onIsTextMode() {
        return false;
    }


    @Override
    public void onClickText(int seq) {
        // A text click on an example is turned into an example-audio request for the host.
        if (listener != null) {
            listener.onClickExampleAudio(seq);
        }
    }


    @Override
    public void onClickText1(int seq) {

    }


    @Override
    public void onClickSwitchMode(int mode) {
        // The requested mode is ignored; the host content listener decides what to switch to.
        if (contentListener != null) {
            contentListener.onClickSwitchUIMode();
        }
    }


    @Override
    public void clickItemWithWeb(int seq) {

    }


    @Override
    public void onClickTextByExampleTextMode(int seq) {

    }


    @Override
    public boolean isDone() {
        return false;
    }


    @Override
    public void clickDone() {

    }


    public void clickDownload() {
        // Flips a static flag on AudioManageEntity, so the change reaches everything that reads
        // it, not just this view.
        if (AudioManageEntity.is_activate_audio_play) {
            AudioManageEntity.is_activate_audio_play = false;
        } else {
            AudioManageEntity.is_activate_audio_play = true;
        }
    }


    public void openSectionRelationActivity() {
        Intent section_relation_intent = new Intent(MyApplication.getContext(), SectionRelationActivity.class);

        // The section is passed by id only; the target screen loads its own data.
        section_relation_intent.putExtra(SectionRelationActivity.Param_Section_ID, this.section_id);

        parent_activity.startActivity(section_relation_intent);
    }


    // ----


    public void openExampleSectionActivity() {
        // Opens the section home with a fixed section code and empty other arguments.
        SPViewUtil.openSectionHomeActivity(parent_activity, "", "050201", "", "", "");
    }


    // ----


    public void clickExpression(int seq) {
        // Uses the list currently shown, so seq must be a position in the current mode's list.
        openExpressionOutlineActivity(parent_activity, seq, paragraph_list, expression_list);
    }


    private void clickRelatedOral() {
    }


    /**
     * Checks that seq is valid for the paragraph list, then reads the item's own seq field as its
     * position in expression_list. The toast codes S10 and S20 tell the two failure points apart.
     * Key and display text are passed as empty strings.
     */
    public static void openExpressionOutlineActivity(Activity activity, int seq, List<ParagraphBean> paragraph_list, List<String> expression_list) {
        String key = "";


        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            ToastUtil.show("未打开成功S10");
            return;
        }

        ParagraphBean item = paragraph_list.get(seq);
        if ( item == null ) {
            ToastUtil.show("未打开成功S20");
            return;
        }

        int loc_seq = SPStringUtil.toInteger(item.getSeq());

        String subjectdisplay = "";

        SPViewUtil.openExpressionOutline(activity, expression_list, loc_seq, key, subjectdisplay, "exp-section", false, false);
    }


    /**
     * Finds the item's expression key in a copy of expression_list with duplicates removed and
     * opens the outline at the first match. For example, in [a, b, a, c] deduplicated to [a, b,
     * c], key c opens at 2. Toast codes S30 and S40 mark a failed deduplication or a missing key.
     */
    public void openExpressionOutlineActivityOldOK(int seq) {
        String key = "";

        String subjectdisplay = "";


        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            ToastUtil.show("未打开成功S10");
            return;
        }

        ParagraphBean item = paragraph_list.get(seq);
        if ( item == null ) {
            ToastUtil.show("未打开成功S20");
            return;
        }

        key = SPStringUtil.checkNull(item.getExpressionkey()).trim();


        List<String> new_expression_list = MyUtil.removeDuplicateItem(expression_list);
        if ( new_expression_list == null ) {
            ToastUtil.show("未打开成功S30");
            return;
        }

        int loc_seq = -1;
        for (int ii = 0; ii < new_expression_list.size(); ii ++) {
            String expression_key = new_expression_list.get(ii);

            if (key.equals(expression_key)) {
                loc_seq = ii;
                break;
            }
        }

        if (loc_seq == -1) {
            ToastUtil.show("未打开成功S40");
            return;
        }

        SPViewUtil.openExpressionOutline(parent_activity, new_expression_list, loc_seq, key, subjectdisplay, "exp-section", false, false);
    }


    public void openExpressionActivity(int expression_seq) {
        // Defaults to the non-studiable detail screen.
        openExpressionActivity(expression_seq, false);
    }


    /**
     * expression_seq indexes section_entity.mapping_list, not the paragraph list. The detail bean
     * is keyed by the item's caption plus this section's id, sub id and grammar.
     */
    public void openExpressionActivity(int expression_seq, boolean is_use_studiable) {
        List<BookSectionMapBean> item_list = null;
        if (section_entity != null) {
            item_list = section_entity.mapping_list;
        }

        if ((item_list == null) || (expression_seq < 0) || (expression_seq >= item_list.size())) {
            ToastUtil.show("未打开成功");
            return;
        }

        BookSectionMapBean item = item_list.get(expression_seq);
        if ( item == null ) {
            ToastUtil.show("未打开成功");
            return;
        }



        ExpressionOutlineBean bean = new ExpressionOutlineBean();

        bean.setKey( item.getCaption() );

        bean.setSectionID( this.section_id );

        bean.setSubID( item.getSub() );

        bean.setGrammar( item.getGrammar() );

        SPViewUtil.openExpressionDetail(parent_activity, bean,  item.getCaption(), is_use_studiable);
    }


    private void openIdiomUnitActivity(String caption, boolean is_use_works) {
        // Captions shorter than six characters are rejected because the first six characters
        // become the setting key.
        if ((caption == null) || (caption.length() < 6)) {
            ToastUtil.show("未打开成功");
            return;
        }

        String key = caption.substring(0, 6);

        // The caption is saved under that six-character key before the idiom screen opens.
        SettingEntity.saveSettingItem("chinese-english", "oral", key, caption);

        SPViewUtil.openIdiomUnitActivity(parent_activity, caption, key, null, is_use_works);
    }


    /**
     * Indexes section_entity.mapping_list and sends the image screen only expression items with
     * non-empty captions, each written as caption + "#@" + meaning.
     */
    public void clickBookImage(int expression_seq) {
        List<BookSectionMapBean> item_list = null;
        if (section_entity != null) {
            item_list = section_entity.mapping_list;
        }

        if ((item_list == null) || (expression_seq < 0) || (expression_seq >= item_list.size())) {
            ToastUtil.show("未打开成功");
            return;
        }

        BookSectionMapBean item = item_list.get(expression_seq);
        if ( item == null ) {
            ToastUtil.show("未打开成功");
            return;
        }


        // ----


        List<String> real_expression_list = new ArrayList<>();

        int real_expression_seq = 0;

        int phase = 0;

        for (int ii = 0; ii < item_list.size(); ii ++) {
            BookSectionMapBean temp_item = item_list.get(ii);
            if (!temp_item.isExpression()) continue;

            String temp_caption = SPStringUtil.checkNull(temp_item.getCaption());
            if (SPStringUtil.isEmpty(temp_caption)) continue;

            real_expression_list.add(temp_caption + "#@" + SPStringUtil.checkNull(temp_item.getMeaning()));

            // phase counts only the kept items, so the start position is the clicked item's place
            // among them. For example, with a non-expression at 0, expressions at 1 and 3 and an
            // empty caption at 2, clicking 3 gives position 1; a clicked item that is filtered out
            // starts at 0.
            if (ii == expression_seq) {
                real_expression_seq = phase;
            }

            phase ++;
        }



        // ----


        Intent word_image_intent = new Intent(MyApplication.getContext(), WordImageActivity.class);


        // The cast holds because the list was created as an ArrayList above.
        word_image_intent.putStringArrayListExtra(WordImageActivity.Param_Expression_List, (ArrayList<String>)real_expression_list);

        word_image_intent.putExtra(WordImageActivity.Param_Seq, real_expression_seq);

        parent_activity.startActivity(word_image_intent);
    }


    public void stopAudio() {
        // All four lifecycle forwards do nothing before initUI has created the child view.
        if ( paragraph_area_view == null ) return;

        paragraph_area_view.stopAudioPlay();
    }


    public void onPause() {
        if ( paragraph_area_view == null ) return;

        paragraph_area_view.onPause();
    }


    public void onResume() {
        if ( paragraph_area_view == null ) return;

        paragraph_area_view.onResume();
    }


    public void onDestroy() {
        if ( paragraph_area_view == null ) return;

        paragraph_area_view.onDestroy();
    }


    /**
     * Stored only; it takes effect at the next updateUI, which wraps it for the child.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }


    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }


    /**
     * Read when each event arrives, so it can be set before or after updateUI.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }


    public void setOnMyListener (onMyListener listener) {
        this.listener = listener;
    }


    // ----


    public interface onMyListener {
        void onClickExampleAudio(int seq);
        void onSetHideExample(boolean is_hide_english_example, boolean is_hide_chinese_example);
    }
}
