/*
 * Shows one oral-practice item at a time: a Chinese prompt whose English renderings can be
 * revealed, inside a ParagraphAreaView with a tool bar below it. A host sets parent_activity and
 * then calls triggerUpdateUI, which inflates the layout once through initUI and then runs
 * updateData. When oral_text_list exists, updateData rebuilds the paragraph lists from it on the
 * calling thread. Otherwise it builds one of three built-in examples on a worker thread and posts
 * updateUI back to the activity's UI thread. seq_selected picks the item and is_show_all picks
 * which of two prepared lists paragraph_list points at; tool-bar buttons and horizontal swipes
 * change both and rebuild.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated by initUI rather than in the constructors, so the child views and
 * paragraph_area_view stay null until the first triggerUpdateUI or initUI call.
 */
public class OralTestContentView extends RelativeLayout implements View.OnClickListener {

    private TextView tv_seq;
    private TextView tv_show_answer;
    private TextView tv_next;
    private ProgressBar pb_loading;

    /**
     * Set by the host before triggerUpdateUI. It is used for image sizing in initUI, for posting
     * results back from the worker thread, and it is handed to the paragraph and tool areas.
     */
    public Activity parent_activity;
    /**
     * Section key for the section-example loader; an empty value makes that loader return without
     * changes.
     */
    public String section_id;
    private ParagraphAreaView paragraph_area_view;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * True while the English lines are revealed; clickSwitch resets it so each new item starts
     * with only the Chinese lines.
     */
    private boolean is_show_all = false;

    /**
     * Index of the current item: into oral_text_list when that is loaded, otherwise reduced modulo
     * 3 to pick a built-in example.
     */
    private int seq_selected = 0;
    private BookSectionEntity section_entity;
    private onMyListener listener;
    private List<String> oral_text_list;
    /**
     * paragraph_list_by_chinese holds some of the same ParagraphBean objects as
     * paragraph_list_by_all, not copies of them. paragraph_list is only ever assigned one of these
     * two lists.
     */
    private List<ParagraphBean> paragraph_list, paragraph_list_by_all, paragraph_list_by_chinese;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private RelativeLayout rl_image;
    private ImageView iv_image;
    private RelativeLayout rl_tool_area;

    /**
     * Swipe thresholds are resolved from dimension resources when the view is constructed;
     * handleMotion compares raw pixel distances against the two minimums.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Touch-down point, kept from ACTION_DOWN until ACTION_UP so the length of the swipe can be
     * measured.
     */
    private float downX = 0, downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;

    public OralTestContentView(Context context) {
        super(context);
    }

    public OralTestContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralTestContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Entry point for the host: it inflates the layout on first use, then loads data. Exceptions
     * are logged and swallowed, so a failure leaves the view as it was.
     */
    public void triggerUpdateUI(){
        try{
            if(paragraph_area_view == null){
                initUI();
            }
            updateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    /**
     * Synchronized on this view, as are threadUpdateData and clickShowOrHideAll, so a worker that
     * is rebuilding the lists cannot interleave with a redraw that reads them.
     */
    public synchronized void updateUI(){
        try{
            updateParagraphAreaView();
            updateToolAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }


    /**
     * The paragraph_area_view check keeps repeated calls from inflating the layout into this view
     * a second time.
     */
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }
        View.inflate(MyApplication.getContext(), R.layout.oral_test_content_view, this);

        rl_image = (RelativeLayout) this.findViewById(R.id.rl_image);
        iv_image = (ImageView) this.findViewById(R.id.iv_image);
        SPViewUtil.loadImageBackgroundByConfig(iv_image, "h1101.gw", "");
        // Sizing reads parent_activity, so that field must be set before this runs.
        SPViewUtil.adjustImageViewSizeWithPercent(iv_image, 100, parent_activity, true);

        paragraph_area_view = (ParagraphAreaView) this.findViewById(R.id.paragraph_area_view);
        rl_tool_area = (RelativeLayout) this.findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) this.findViewById(R.id.tool_area_view);
    }

    /**
     * With oral_text_list present, the rebuild and redraw run synchronously on the caller's
     * thread. Without it, the built-in example is built off the UI thread and the redraw is posted
     * through parent_activity, so that field must not be null.
     */
    public void updateData(){
        if(oral_text_list != null){
            analyzeAllParagraphList();
            updateUI();
            return ;
        }

        new Thread(){
            @Override
            public void run() {

                try{
                    threadUpdateData();
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                // The redraw is posted even when loading threw, so the view redraws with whatever
                // lists remain from before.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * seq_selected modulo 3 selects the example: 0 and 3 give the first, 1 and 4 the second, and 2
     * the third. This covers the 0 to 4 range that clickNext produces.
     */
    public synchronized void threadUpdateData(){

        if(seq_selected % 3 == 0){
            loadTestExample1();
        }else if(seq_selected % 3 == 1){
            loadTestExample2();
        }else {
            loadTestExample3();
        }
    }

    /**
     * Each built-in example adds its Chinese line objects to both lists and its English lines only
     * to paragraph_list_by_all. It then selects paragraph_list from is_show_all.
     */
    private void loadTestExample1() {
        paragraph_list_by_all = new ArrayList<>();
        paragraph_list_by_chinese = new ArrayList<>();
        ParagraphBean chinese_line = new ParagraphBean();
        chinese_line.setType("chnline");
        chinese_line.setText("别捣乱！");
        paragraph_list_by_all.add(chinese_line);
        paragraph_list_by_chinese.add(chinese_line);

        ParagraphBean english_1 = new ParagraphBean();
        english_1.setType("iexamplev");
        english_1.setText("Don't rock the boat.");
        paragraph_list_by_all.add(english_1);

        ParagraphBean english_2 = new ParagraphBean();
        english_2.setType("iexamplev");
        english_2.setText("Stop messing around.");
        paragraph_list_by_all.add(english_2);

        ParagraphBean english_3 = new ParagraphBean();
        english_3.setType("iexamplev");
        english_3.setText("Don't act up. ");
        paragraph_list_by_all.add(english_3);


        SPLanguageUtil.addVoidParagraph(paragraph_list_by_chinese);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_all);

        // Type checking and audio-text analysis run on the full list only, which already contains
        // the shared Chinese line objects.
        ParagraphAreaView.checkParagraphListType(paragraph_list_by_all);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all);

        if(is_show_all){
            paragraph_list = paragraph_list_by_all;
        }else {
            paragraph_list = paragraph_list_by_chinese;
        }
    }

    /**
     * Built the same way as the first example, with two Chinese lines, each followed in the full
     * list by its English renderings.
     */
    private void loadTestExample2() {

        paragraph_list_by_all = new ArrayList<>();
        paragraph_list_by_chinese = new ArrayList<>();
        ParagraphBean chinese_line_1 = new ParagraphBean();
        chinese_line_1.setType("chnline");
        chinese_line_1.setText("好吃吗？");
        paragraph_list_by_all.add(chinese_line_1);
        paragraph_list_by_chinese.add(chinese_line_1);

        ParagraphBean english_1 = new ParagraphBean();
        english_1.setType("iexamplev");
        english_1.setText("How does it taste?");
        paragraph_list_by_all.add(english_1);


        ParagraphBean chinese_line_2 = new ParagraphBean();
        chinese_line_2.setType("chnline");
        chinese_line_2.setText("很好吃。");
        paragraph_list_by_all.add(chinese_line_2);
        paragraph_list_by_chinese.add(chinese_line_2);

        ParagraphBean english_2 = new ParagraphBean();
        english_2.setType("iexamplev");
        english_2.setText("It tastes great.");
        paragraph_list_by_all.add(english_2);

        ParagraphBean english_3 = new ParagraphBean();
        english_3.setType("iexamplev");
        english_3.setText("It's tasty. ");
        paragraph_list_by_all.add(english_3);

        ParagraphBean english_4 = new ParagraphBean();
        english_4.setType("iexamplev");
        english_4.setText("It's yummy. ");
        paragraph_list_by_all.add(english_4);


        SPLanguageUtil.addVoidParagraph(paragraph_list_by_chinese);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_all);

        ParagraphAreaView.checkParagraphListType(paragraph_list_by_all);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all);

        if(is_show_all){
            paragraph_list = paragraph_list_by_all;
        }else {
            paragraph_list = paragraph_list_by_chinese;
        }
    }

    /**
     * Same pattern, with a question line and an answer line.
     */
    private void loadTestExample3() {
        paragraph_list_by_all = new ArrayList<>();
        paragraph_list_by_chinese = new ArrayList<>();
        ParagraphBean chinese_line_1 = new ParagraphBean();
        chinese_line_1.setType("chnline");
        chinese_line_1.setText("你知不知道这个事？");
        paragraph_list_by_all.add(chinese_line_1);
        paragraph_list_by_chinese.add(chinese_line_1);

        ParagraphBean english_1 = new ParagraphBean();
        english_1.setType("iexamplev");
        english_1.setText("Do you know anything about it.");
        paragraph_list_by_all.add(english_1);


        ParagraphBean chinese_line_2 = new ParagraphBean();
        chinese_line_2.setType("chnline");
        chinese_line_2.setText("我一点都不知道。");
        paragraph_list_by_all.add(chinese_line_2);
        paragraph_list_by_chinese.add(chinese_line_2);

        ParagraphBean english_2 = new ParagraphBean();
        english_2.setType("iexamplev");
        english_2.setText("I'm still in the dark.");
        paragraph_list_by_all.add(english_2);

        ParagraphBean english_3 = new ParagraphBean();
        english_3.setType("iexamplev");
        english_3.setText("I know nothing about it. ");
        paragraph_list_by_all.add(english_3);


        SPLanguageUtil.addVoidParagraph(paragraph_list_by_chinese);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_all);

        ParagraphAreaView.checkParagraphListType(paragraph_list_by_all);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all);

        if(is_show_all){
            paragraph_list = paragraph_list_by_all;
        }else {
            paragraph_list = paragraph_list_by_chinese;
        }
    }

    /**
     * Fetches the oral examples of section_id for the chinese-english pair; a null result keeps
     * the previous oral_text_list. Once the list is set, updateData takes its synchronous path
     * through analyzeAllParagraphList instead of using the built-in examples.
     */
    private void loadOralExampleOfSection() {

        if(SPStringUtil.isEmpty(section_id)){
            return ;
        }

        if(section_entity == null){
            section_entity = new BookSectionEntity();
        }


        List<String> result_list = BookSectionEntity.loadOralExampleOfSection("chinese-english", section_id);
        if(result_list == null){
            return ;
        }

        oral_text_list = result_list;

        analyzeAllParagraphList();
    }

    /**
     * Builds both lists from the oral_text_list entry at seq_selected. When the list is missing or
     * the index is out of range it returns without touching them, so the previous lists stay in
     * place.
     */
    public void analyzeAllParagraphList(){

        if(!MyUtil.isValidListAndSeqByString(oral_text_list, seq_selected)){
            return ;
        }

        String chinese_with_example_text = SPLanguageUtil.analyzeExampleCoreInParagraphText(SPStringUtil.checkNull(oral_text_list.get(seq_selected)));
        // Two SPStringUtil helpers take the first and second parts around the "#@" separator. The
        // first feeds the English example paragraph and the second the centered Chinese prompt.
        String english_example_text = SPStringUtil.analyzeFirstStringPart(chinese_with_example_text, "#@");
        String chinese_content_text = SPStringUtil.analyzeSecondStringPart(chinese_with_example_text, "#@");

        paragraph_list_by_all = new ArrayList<>();
        paragraph_list_by_chinese = new ArrayList<>();
        // The prompt object goes into both lists, so checkPosition can match it by identity.
        ParagraphBean plain_paragraph = new ParagraphBean();
        plain_paragraph.setType("plain");
        plain_paragraph.setFormat("center");
        plain_paragraph.setText(chinese_content_text);
        paragraph_list_by_all.add(plain_paragraph);
        paragraph_list_by_chinese.add(plain_paragraph);


        // The English example is added to the full list only, so it appears only after a reveal.
        ParagraphBean example_paragraph = new ParagraphBean();
        example_paragraph.setType("bexamplev");
        example_paragraph.setFormat("center");
        SPLanguageUtil.makeParagraphBeanWithTextInBook("", english_example_text, "", example_paragraph);
        paragraph_list_by_all.add(example_paragraph);

        SPLanguageUtil.addVoidParagraph(paragraph_list_by_chinese);
        SPLanguageUtil.addVoidParagraph(paragraph_list_by_all);

        ParagraphAreaView.checkParagraphListType(paragraph_list_by_all);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_all);

        if(is_show_all){
            paragraph_list = paragraph_list_by_all;
        }else {
            paragraph_list = paragraph_list_by_chinese;
        }
    }

    /**
     * Formats the position as a one-based index over the total: an empty list gives 0/0 and one
     * item gives 1/1. Otherwise seq_selected 2 of 5 gives 3/5, and an index beyond the list, such
     * as 7 of 5, gives 8/5 with a trailing question mark.
     */
    private void updateHintSeq(){
        String hint_seq = "";
        if(oral_text_list == null || oral_text_list.size() == 0){
            hint_seq = 0 + "/" + 0;
        }else if(oral_text_list.size() == 1) {
            hint_seq = 1 + "/" + 1;
        }else {
            int total_size = oral_text_list.size();
            if(MyUtil.isValidListAndSeqByString(oral_text_list, seq_selected)){
                hint_seq = ((seq_selected + 1 ) + "/" + total_size + "");
            }else {
                hint_seq = ((seq_selected + 1 ) + "/" + total_size + "?");
            }
        }
        tv_seq.setText(hint_seq);
    }

    /**
     * Re-registers every listener on each call, replacing the previous ones, then re-selects and
     * redraws the list. initUI must have run first, because paragraph_area_view is used here
     * without a null check.
     */
    private void updateParagraphAreaView(){

        paragraph_area_view.parent_activity = this.parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";
        // The host's snapshot listener is wrapped by SPViewUtil before it is handed to the
        // paragraph area.
        ParagraphAreaView.onSnapshotListener real_snapshotlistener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(real_snapshotlistener);
        paragraph_area_view.setOnUIChangeListener(new ParagraphAreaView.onUIChangeListener(){

            @Override
            public void onClickGroup(int group_position) {
            }
        });

        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener(){

            @Override
            public void onClickNotMember() {
                // A non-member tap reported by the paragraph area opens the course activity
                // through SPViewUtil.
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        // Shows the progress bar while an audio file downloads and hides it when each file
        // finishes; the null checks cover a bar that was never bound.
        paragraph_area_view.setOnDownloadListener(new ParagraphAreaView.onDownloadListener(){

            @Override
            public void onStartDownloadOneAudioFile(int downloading_all_count) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinishDownloadOneAudioFile(int downloading_all_count) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(View.GONE);
                }
            }
        });


        try{
            // paragraph_list is re-selected before drawing, because is_show_all may have changed
            // since the lists were built.
            analyzeParagraphListUsed();
            paragraph_area_view.updateUI(paragraph_list);
            scrollToDefaultPosition();

        }catch (Exception e){
            LogUtil.printError(e);
        }


    }

    private void scrollToDefaultPosition(){
    }

    /**
     * Points paragraph_list at the full or the Chinese-only list and stamps the Chinese lines with
     * the matching stat.
     */
    private void analyzeParagraphListUsed(){
        if(is_show_all){
            paragraph_list = paragraph_list_by_all;

            configExpressionUnitStat("all");
        }else {
            paragraph_list = paragraph_list_by_chinese;

            configExpressionUnitStat("");
        }
    }

    /**
     * Sets stat only on chnline paragraphs, which are shared with the other list, so the stamp
     * shows through both lists. Null entries are skipped, and the type passes through checkNull
     * before the comparison.
     */
    private void configExpressionUnitStat(String stat){

        for(int i = 0; i < paragraph_list.size(); i ++){
            ParagraphBean paragraph_temp = paragraph_list.get(i);
            if(paragraph_temp == null){
                continue;
            }


            String temp_type = SPStringUtil.checkNull(paragraph_temp.getType());

            if(temp_type.equals("chnline")){
                paragraph_temp.setStat(stat);
            }

        }
    }


    /**
     * Reveal only: when the answer is already shown this does nothing, so this button never hides
     * it again.
     */
    private void clickUnknown(){

        if(is_show_all){
            return ;
        }

        int default_position = 0;
        clickShowOrHideAll(default_position);
    }

    /**
     * Flips is_show_all and finds where the paragraph at default_position_in_list of the list
     * being left sits in the list being entered. It scrolls only for positions above 0. With the 0
     * passed by clickUnknown, the first Chinese line sits at index 0 in both lists, so
     * checkPosition gives 0 and no scroll happens.
     */
    private synchronized void clickShowOrHideAll(int default_position_in_list){

        int outter_show_paragraph_position = -1;
        if(is_show_all){
            is_show_all = false;
            outter_show_paragraph_position = checkPosition(default_position_in_list, paragraph_list_by_all, paragraph_list_by_chinese);
        }else {
            is_show_all = true;
            outter_show_paragraph_position = checkPosition(default_position_in_list, paragraph_list_by_chinese, paragraph_list_by_all);
        }

        updateParagraphAreaView();


        if(paragraph_area_view != null && outter_show_paragraph_position > 0){
            paragraph_area_view.scrollToParagraphWithSelected(outter_show_paragraph_position);
        }
    }

    /**
     * Matches by reference, not equals, which works because the Chinese list holds the same
     * objects as the full list. Returns -1 for a null list, an out-of-range index or no match. For
     * example, the second Chinese line of example two is at index 1 in the Chinese list and index
     * 2 in the full list.
     */
    public static int checkPosition(int default_position_in_list, List<ParagraphBean> source_paragraph_list, List<ParagraphBean> target_paragraph_list){

        if(source_paragraph_list == null || target_paragraph_list == null){
            return -1;
        }
        if(!MyUtil.isValidListAndSeq(source_paragraph_list, default_position_in_list)){
            return -1;
        }

        ParagraphBean need_paragraph = source_paragraph_list.get(default_position_in_list);

        for(int i = 0; i < target_paragraph_list.size(); i ++){
            ParagraphBean paragraph_temp = target_paragraph_list.get(i);
            if(paragraph_temp == need_paragraph){
                return i;
            }
        }

        return -1;
    }


    /**
     * Forwards without a null check, so initUI must have run first.
     */
    public void onNotifyDataSetChanged(){
        paragraph_area_view.onNotifyDataSetChanged();
    }
    /**
     * Does nothing before the layout exists or when the current list is empty.
     */
    public void goTop(){
        if(paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0){
            return ;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }


    /**
     * Only the third and fourth flags are true, matching the only two callbacks with bodies. The
     * third moves to the next item and the fourth reveals the answer.
     */
    public void updateToolAreaView(){
        tool_area_view.settingOfVisibility(false, false, true, true, false);


        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener(){
            @Override
            public void clickFirst() {
            }

            @Override
            public void clickSecond() {
            }

            @Override
            public void clickThird() {
                OralTestContentView.this.clickNext();
            }

            @Override
            public void clickForth() {
                OralTestContentView.this.clickUnknown();
            }

            @Override
            public void clickFifth() {
            }
        });


        tool_area_view.settingOfSourceType("exam-word-list");
        tool_area_view.updateUI(parent_activity);
    }

    /**
     * Non-members may reveal only items whose seq_selected is a multiple of 6. Index 0 opens,
     * while index 3 shows the privilege hint through the snapshot listener instead. A permitted
     * reveal sets is_show_all and reloads, so the loader picks the full list.
     */
    private void clickShowAnswer(){
        if(!PrivilegeEntity.isHasMemberPrivilege("chinese-english") && seq_selected % 6 != 0){
            if(snapshotlistener != null){
                snapshotlistener.onShowHintHomeView("no-text-index-privilege", "", "", "");
            }
            return ;
        }


        is_show_all = true;

        updateData();

    }

    /**
     * Advances through indexes 0 to 4 and then wraps: at 4 the index is greater than 3, so it
     * resets to 0 with a toast instead of becoming 5.
     */
    private void clickNext(){

        if(seq_selected > 3){
            ToastUtil.show("回到第一个");
            seq_selected = 0;
        }else {
            seq_selected ++;
        }

        clickSwitch();
    }

    /**
     * With no loaded oral_text_list or with a single entry, only a toast is shown and the index
     * stays. Otherwise 1 goes to 0 with a toast, 0 wraps to the last index (4 for five entries),
     * and other values decrement.
     */
    private void clickPrev(){

        if(oral_text_list == null || oral_text_list.size() == 1){
            ToastUtil.show("没有更多内容了");
            return ;
        }


        if(seq_selected == 1){
            ToastUtil.show("回到第一个");
            seq_selected = 0;
        }else if(seq_selected == 0){
            seq_selected = oral_text_list.size() - 1;
        }else {
            seq_selected --;
        }

        clickSwitch();

    }

    /**
     * Each move hides the English lines again before reloading the new item.
     */
    private void clickSwitch() {
        is_show_all = false;

        updateData();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:

                float upX = ev.getX();
                float upY = ev.getY();

                return handleMotion(downX, downY, upX, upY);

            case MotionEvent.ACTION_MOVE:

                float moveX2 = ev.getX();
                float moveY2 = ev.getY();
                if(moveX1 == -1){
                    moveX1 = moveX2;
                    moveY1 = moveY2;
                }else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
        }


        return false;
    }


    /**
     * Classifies the gesture from its start and end points only. For example, down at (100, 200)
     * and up at (20, 210) gives 80 px across and 10 px down. If dp10 resolves below 80 px, the
     * swipe is horizontal and moves to the next item.
     */
    public boolean handleMotion(float previous_x, float previous_y, float current_x, float current_y){

        float distance_x = Math.abs(current_x - previous_x);
        float distance_y = Math.abs(current_y - previous_y);
        // A vertical swipe must move more than the dp10 threshold and more in y than in x. A
        // horizontal one must move more than its dp10 threshold and more in x than in y.
        boolean is_upward_or_downward = (distance_y > Min_Distance_Y_When_UpDown) && (distance_x < distance_y);
        boolean is_leftward_or_rightward = (distance_x > Min_Distance_X_When_LeftRight) && (distance_y < distance_x);

        // vertical swipes are left to the children
        if(is_upward_or_downward){
            return false;
        }

        if(is_leftward_or_rightward){
            return handleMotionByLeftRight(previous_x, previous_y, current_x, current_y);
        }

        return false;
    }
    /**
     * A finger moving down the screen (y growing) calls slideDownwards, otherwise slideUpwards.
     * True is returned even after an exception, so the gesture is still consumed.
     */
    public boolean handleMotionByUpDown(float previous_x, float previous_y, float current_x, float current_y){

        boolean is_up_to_down = current_y > previous_y;
        try{
            if(is_up_to_down){
                slideDownwards();
            }else {
                slideUpwards();
            }

            return true;


        }catch (Exception e){
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
            return true;
        }
    }
    /**
     * A finger moving leftward (x shrinking) calls slideToRight, which advances, while a rightward
     * move goes back. An exception is logged and the gesture still counts as handled.
     */
    public boolean handleMotionByLeftRight(float previous_x, float previous_y, float current_x, float current_y){

        boolean is_right_to_left = current_x < previous_x;
        try{
            if(is_right_to_left){
                slideToRight();
            }else {
                slideToLeft();
            }
            return true;
        }catch (Exception e){
            LogUtil.printError(e);
            return true;
        }
    }

    /**
     * Vertical slides have no action in this view.
     */
    public void slideUpwards(){

    }
    public void slideDownwards(){

    }

    public void slideToLeft(){
        clickPrev();
    }
    public void slideToRight(){
        clickNext();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_next){
            clickNext();
        }else if(id == R.id.tv_show_answer){
            clickShowAnswer();
        }
    }

    /**
     * Callback for title changes, stored through setOnMyListener.
     */
    public interface onMyListener{
        public void onUpdateTitle(String title);
    }

    /**
     * Lifecycle calls are forwarded only once the layout has been inflated, so calling them before
     * triggerUpdateUI does nothing.
     */
    public void onPause(){
        if(paragraph_area_view != null){
            paragraph_area_view.onPause();
        }
    }
    public void onResume(){
        if(paragraph_area_view != null){
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy(){
        if(paragraph_area_view != null){
            paragraph_area_view.onDestroy();
        }
    }

    /**
     * The listener is wrapped and handed to the paragraph area on the next
     * updateParagraphAreaView, so a change takes effect at the following redraw. clickShowAnswer
     * also calls it directly.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener){
        this.snapshotlistener = snapshotlistener;
    }
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
}
