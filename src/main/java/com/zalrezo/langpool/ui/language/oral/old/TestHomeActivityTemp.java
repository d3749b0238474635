/*
 * Plays word videos for one learning mode and category, stepping through the words with previous
 * and next buttons. updateActivityUI binds views once. updateUI then loads the word outline list
 * on first use from intent extras, selects the outline at seq_selected, and pushes that state into
 * WordVideoView, the tool bar and the title. The tool bar's second and fourth buttons move
 * seq_selected through MyUtil and rerun updateUI, which reuses the already loaded list. Lifecycle
 * calls are forwarded to the video view.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.language.word.old.WordVideoView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class TestHomeActivityTemp extends BaseActivity {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;

    private WordVideoView word_video_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * learn_type picks the ExamEntity loader and the title; both fields come from intent extras in
     * paramInit unless assigned beforehand.
     */
    public String learn_category;
    public String learn_type;
    /**
     * Trimmed ids of the outlines, in list order, handed to WordVideoView.
     */
    private List<String> word_list;
    /**
     * Index into word_outline_list of the shown word; starts from the intent's seq extra, which
     * defaults to 0.
     */
    private int seq_selected;
    private List<OutlineBean> word_outline_list;

    private OutlineBean outline_selected;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_video_activity, null);
    }

    /**
     * Views are looked up only on the first call, but data and views are refreshed on every call.
     */
    @Override
    public void updateActivityUI() {
        if (word_video_view == null) {
            initUI();
        }

        updateUI();
    }

    public void initUI() {
        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        rl_title.bringToFront();
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        word_video_view = (WordVideoView)$(R.id.word_video_view);
        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);

        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    /**
     * The steps run in order because the list must be loaded before the video view, tool bar and
     * title read it. Any exception stops the remaining steps and is printed.
     */
    private void updateUI() {
        try {
            statInit();
            updateData();
            updateWordVideoView();
            updateToolAreaView();
            updateTitle();
        }catch (Exception err) {
            ThrowableExtension.printStackTrace(err);
        }
    }

    /**
     * Moves to the previous index via MyUtil.prevSeq over the list size. seq_selected changes only
     * if the outline there is non-null; a null outline or null list reaches switchHandle as null,
     * which shows a toast instead.
     */
    private void prevHandle() {
        OutlineBean outline_next = null;
        try {
            if (word_outline_list != null) {
                int next_word_seq = MyUtil.prevSeq(seq_selected, word_outline_list.size());
                outline_next = word_outline_list.get(next_word_seq);
                //seq_selected need update
                if (outline_next != null) {
                    seq_selected = next_word_seq;
                }
            }
            switchHandle(outline_next);
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Mirror of prevHandle, using MyUtil.nextSeq.
     */
    private void nextHandle() {
        OutlineBean outline_next = null;
        try {
            if (word_outline_list != null) {
                int next_word_seq = MyUtil.nextSeq(seq_selected, word_outline_list.size());
                outline_next = word_outline_list.get(next_word_seq);
                //seq_selected need update
                if (outline_next != null) {
                    seq_selected = next_word_seq;
                }
            }
            switchHandle(outline_next);
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * A null target leaves the current word in place and shows the failure toast; otherwise the
     * whole UI is rebuilt for the new outline.
     */
    private void switchHandle(OutlineBean outline_next) {
        if (outline_next == null) {
            ToastUtil.show("\n未切换成功\n");
            return;
        }
        this.outline_selected = outline_next;
        updateUI();
        showToast();
    }

    /**
     * Toasts only when the current index is 0, which includes the case of a null list.
     */
    private void showToast() {
        int size = 0;
        int seq = 0;
        if (word_outline_list != null) {
            size = word_outline_list.size();
            seq = seq_selected;
        }
        if (seq == 0) {
            ToastUtil.show("\n到第一个了\n");
        }
    }


    /**
     * Loads at most once: after a non-null list exists, later calls return at once, so previous
     * and next only change the selection. An unknown learn_type loads nothing, and the next call
     * tries again. seq_selected must lie within the loaded list or get throws.
     */
    public void updateData() {
        if (word_outline_list != null) {
            return;
        }
        paramInit();
        if (learn_type.equals("learnbyteaching")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByTeaching(learn_category);
        }else if (learn_type.equals("learnbyimagine")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByImagine(learn_category);
        }else if (learn_type.equals("learnbyfun")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByFun(learn_category);
        }else if (learn_type.equals("learnbyclip")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByClip(learn_category);
        }

        if (word_outline_list != null) {
            analyzeWordList();
            outline_selected = word_outline_list.get(seq_selected);
        }
    }

    /**
     * Runs once and is skipped when learn_type is already set, for example by a caller assigning
     * the public field.
     */
    private void paramInit() {
        if (learn_type != null) {
            return;
        }
        Intent in = this.getIntent();
        learn_type = SPStringUtil.checkNull(in.getStringExtra("learntype"));
        learn_category = SPStringUtil.checkNull(in.getStringExtra("category-id"));
        seq_selected = in.getIntExtra("seq", 0);
    }

    /**
     * Appends to word_list rather than replacing it; updateData calls it only right after a list
     * is loaded.
     */
    private List<String> analyzeWordList() {
        if (word_list == null) {
            word_list = new ArrayList<>();
        }

        for (int i = 0; i < word_outline_list.size(); i++) {
            OutlineBean p = word_outline_list.get(i);
            if (p == null) {
                continue;
            }
            String id = p.getId().trim();
            word_list.add(id);
        }
        return word_list;
    }

    /**
     * Builds the mode title plus a 1-based position; for example, seq_selected 2 of 10 words gives
     * the suffix （第3/10个）.
     */
    private void updateTitle() {
        String title = "";
        if (learn_type.equals("learnbyteaching")) {
            title = "看老师讲解学单词";
        }else if (learn_type.equals("learnbyimagine")) {
            title = "巧记学单词";
        }else if (learn_type.equals("learnbyfun")) {
            title = "看有趣视频学单词";
        }else if (learn_type.equals("learnbyclip")) {
            title = "看影视片段学单词";
        }
        if (word_outline_list != null) {
            int word_num = word_outline_list.size();
            title = title + "（第" + (seq_selected + 1) + "/" + word_num + "个）";
        }
        tv_title.setText(title);
    }

    /**
     * Copies the current selection into the video view before it redraws; the listener set here
     * overrides nothing.
     */
    private void updateWordVideoView() {
        word_video_view.parent_activity = this;
        word_video_view.learn_type = learn_type;
        word_video_view.word_list = word_list;
        word_video_view.seq_selected = seq_selected;
        word_video_view.word_outline = outline_selected;

        word_video_view.setOnMyListener(new WordVideoView.onMyListener() {
        });
        word_video_view.updateUI();
    }

    /**
     * With zero or one word all five buttons are hidden. With more words, or when the list is
     * null, only the second and fourth are shown, and these are wired to previous and next below.
     */
    public void updateToolAreaView() {
        if (word_outline_list != null) {
            if (word_outline_list.size() == 0) {
                tool_area_view.settingOfVisibility(false, false, false, false, false);
            }else if (word_outline_list.size() == 1) {
                tool_area_view.settingOfVisibility(false, false, false, false, false);
            }else {
                tool_area_view.settingOfVisibility(false, true, false, true, false);
            }
        }else {
            tool_area_view.settingOfVisibility(false, true, false, true, false);
        }
        tool_area_view.settingOfThirdType("");
        tool_area_view.settingOfListPlay(false);
        tool_area_view.setOnListPlayListener(new ToolAreaViewByOdd.onListPlayListener() {
            @Override
            public void onStopListPlay() {
            }
        });

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickThird() {
                clickMiddle();
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {
            }
        });

        tool_area_view.updateUI(this);
    }

    public void clickMiddle() {

    }

    /**
     * Tapping the title scrolls the video view to its top.
     */
    private void clickTitle() {
        if (word_video_view == null) {
            return;
        }
        word_video_view.goTop();
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.rl_finish) {
            finish();
        }else if (resId == R.id.rl_title) {
            clickTitle();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * The child is paused before super.onPause and resumed after super.onResume. Its errors are
     * logged so that the super call still runs.
     */
    @Override
    public void onPause() {
        try {
            if (word_video_view != null) {
                word_video_view.onPause();
            }
        }catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onPause: "+ e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (word_video_view != null) {
                word_video_view.onResume();
            }
        }catch (Exception err) {
            LogUtil.printError("Error IdiomUnitActivity onResume: ", err);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (word_video_view != null) {
                word_video_view.onDestroy();
            }
        }catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onDestroy: " + e);
        }
        super.onDestroy();
    }

    private void statInit() {
    }

}
