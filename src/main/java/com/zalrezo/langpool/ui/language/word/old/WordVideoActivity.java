/*
 * Steps through a word list chosen by learning type and category from the launching intent, and
 * shows the selected entry in a WordVideoView. updateActivityUI finds the views once; updateUI
 * then loads the data on its first run, pushes the selection into the video view, rebuilds the
 * previous/next tool area and sets the title. The tool area's previous and next buttons move
 * seq_selected through MyUtil and run updateUI again. Pause, resume and destroy are passed on to
 * the video view.
 */
package com.zalrezo.langpool.ui.language.word.old;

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
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordVideoActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private WordVideoView word_video_view;

    /**
     * Filled from the "learntype" extra; picks the ExamEntity loader and the title, with four
     * values recognized.
     */
    public String learn_type;
    public String learn_category;
    /**
     * Index into word_outline_list, starting from the "seq" extra (default 0), and shown 1-based
     * in the title.
     */
    private int seq_selected;
    /**
     * Trimmed ids of the non-null outlines, handed to the video view.
     */
    private List<String> word_list;
    private List<OutlineBean> word_outline_list;
    private OutlineBean outline_selected;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_video_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // word_video_view serves as the initialized flag, so the views are looked up only once.
        if (word_video_view == null) {
            initUI();
        }
        updateUI();
    }

    public void initUI() {
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        // Keeps the title bar drawn above its sibling views.
        rl_title.bringToFront();

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        word_video_view = (WordVideoView) $(R.id.word_video_view);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }


    private void updateUI() {

        // Order matters: updateData fills outline_selected and word_list before
        // updateWordVideoView reads them, and learn_type must be set before updateTitle. Any
        // exception skips the remaining steps and is only printed.
        try {
            statInit();
            updateData();
            updateWordVideoView();
            updateToolAreaView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void statInit() {
    }

    /**
     * seq_selected changes only when the entry at the index from MyUtil.prevSeq is non-null; a
     * null entry or a null list reaches switchHandle as null and shows the failure toast.
     */
    private void prevHandle() {
        OutlineBean outline = null;
        try {
            if (word_outline_list != null) {
                int prev_seq = MyUtil.prevSeq(seq_selected, word_outline_list.size());
                outline = word_outline_list.get(prev_seq);
                if (outline != null) {
                    seq_selected = prev_seq;
                }
            }

            switchHandle(outline);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    public void clickMiddle() {

    }

    private void nextHandle() {
        OutlineBean outline = null;
        try {
            if (word_outline_list != null) {
                int next_seq = MyUtil.nextSeq(seq_selected, word_outline_list.size());
                outline = word_outline_list.get(next_seq);
                if (outline != null) {
                    seq_selected = next_seq;
                }
            }
            switchHandle(outline);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    /**
     * A null outline gives a toast and changes nothing.
     */
    private void switchHandle(OutlineBean outline) {
        if (outline == null) {
            ToastUtil.show("\n" + "未切换成功" + "\n");
            return;
        }

        outline_selected = outline;

        updateUI();
        showToast();
    }

    /**
     * Toasts when the selection lands on index 0, e.g. after pressing previous at index 1; with a
     * null list the index counts as 0, so the toast also shows.
     */
    private void showToast() {
        int seq;
        if (word_outline_list == null) {
            seq = 0;
        } else {
            seq = seq_selected;
        }

        if (seq == 0) {
            ToastUtil.show("\n" + "到第一个了" + "\n");
        }
    }

    /**
     * The list loads once; later calls return at once and reuse it while entries change. A learn
     * type outside the four leaves the list null and outline_selected unset.
     */
    public void updateData() {

        if (word_outline_list != null) {
            return;
        }
        paramInit();

        if (learn_type.equals("learnbyteaching")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByTeaching(learn_category);
        } else if (learn_type.equals("learnbyimagine")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByImagine(learn_category);
        } else if (learn_type.equals("learnbyfun")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByFun(learn_category);
        } else if (learn_type.equals("learnbyclip")) {
            word_outline_list = ExamEntity.loadWordListOfLearnByClip(learn_category);
        }

        if (word_outline_list != null) {
            analyzeWordList();
            // The intent's seq must be a valid index into the loaded list, or get throws and
            // updateUI skips the view updates.
            outline_selected = word_outline_list.get(seq_selected);
        }
    }

    /**
     * The intent is read only while learn_type is null; a learn_type set beforehand also leaves
     * learn_category and seq_selected at their defaults.
     */
    private void paramInit() {
        if (learn_type != null) {
            return;
        }
        Intent intent = this.getIntent();
        learn_type = SPStringUtil.checkNull(intent.getStringExtra("learntype"));
        learn_category = SPStringUtil.checkNull(intent.getStringExtra("category-id"));
        seq_selected = intent.getIntExtra("seq", 0);
    }

    /**
     * Appends to word_list without clearing it; null outlines are skipped, so word_list is shorter
     * than word_outline_list whenever that list holds nulls.
     */
    private List<String> analyzeWordList() {
        if (word_list == null) {
            word_list = new ArrayList<>();
        }

        String word;
        for (int i = 0; i < word_outline_list.size(); i++) {
            OutlineBean outline = word_outline_list.get(i);
            if (outline != null) {
                word = outline.getId().trim();
                word_list.add(word);
            }
        }
        return word_list;
    }

    private void updateTitle() {
        String title = "";

        if (learn_type.equals("learnbyteaching")) {
            title = "看老师讲解学单词";
        } else if (learn_type.equals("learnbyimagine")) {
            title = "巧记学单词";
        } else if (learn_type.equals("learnbyfun")) {
            title = "看有趣视频学单词";
        } else if (learn_type.equals("learnbyclip")) {
            title = "看影视片段学单词";
        }

        if (word_outline_list != null) {
            int size = word_outline_list.size();
            // E.g. seq_selected 2 in a list of 10 adds "（第3/10个）".
            title += "（第" + (seq_selected + 1) + "/" + size + "个）";
        }

        tv_title.setText(title);
    }

    private void updateWordVideoView() {
        // These fields are pushed on every update, and the video view reads them in its updateUI.
        word_video_view.parent_activity = this;
        word_video_view.learn_type = learn_type;
        word_video_view.word_list = word_list;
        word_video_view.seq_selected = seq_selected;
        word_video_view.word_outline = outline_selected;

        word_video_view.setOnMyListener(new WordVideoView.onMyListener() {
        });

        word_video_view.updateUI();
    }

    public void updateToolAreaView() {
        // Fewer than two entries hides all five buttons; otherwise, including a null list, only
        // the second and fourth (previous and next) show.
        if (word_outline_list != null) {
            if (word_outline_list.size() == 0) {
                tool_area_view.settingOfVisibility(false, false, false, false, false);
            } else if (word_outline_list.size() == 1) {
                tool_area_view.settingOfVisibility(false, false, false, false, false);
            } else {
                tool_area_view.settingOfVisibility(false, true, false, true, false);
            }
        } else {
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
            public void clickFifth() {


            }

            @Override
            public void clickThird() {
                clickMiddle();
            }


            @Override
            public void clickForth() {
                nextHandle();
            }
        });

        tool_area_view.updateUI(this);
        // Labels the five slots; only the second and fourth get text, matching clickSecond to
        // previous and clickForth to next.
        tool_area_view.settingOfText("", "上一个词汇", "", "下一个词汇", "");
    }


    private void clickTitle() {
        if (word_video_view == null) {
            return;
        }

        // A title tap scrolls the video view back to its top.
        word_video_view.goTop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish: {
                finish();
            }
            break;
            case R.id.rl_title: {
                clickTitle();
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onPause() {

        // The view is paused before super.onPause, while in onResume the forward comes after
        // super.onResume.
        try {
            if (word_video_view != null) {
                word_video_view.onPause();
            }
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onPause: " + e);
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
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onResume: ", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (word_video_view != null) {
                word_video_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onDestroy: " + e);
        }
        super.onDestroy();
    }


}
