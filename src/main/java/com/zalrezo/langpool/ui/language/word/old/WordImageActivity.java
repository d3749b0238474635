/*
 * Shows one entry of a word list, passed in the launching Intent, in an image view with a title
 * and a tool bar for stepping to the previous or next entry. updateActivityUI looks views up once,
 * then updateUI reads the list and starting index from the Intent on first use, splits the current
 * entry into word and meaning for WordImageView, rebuilds the tool bar and sets the title.
 * Stepping changes seq_selected through MyUtil and reruns the same updateUI chain. Pause, resume
 * and destroy are passed on to the image view.
 */
package com.zalrezo.langpool.ui.language.word.old;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class WordImageActivity extends BaseActivity {

    /**
     * Intent extra keys: the string list of entries and the starting index read by paramInit.
     */
    public static String Param_Expression_List = "expression_list";
    public static String Param_Seq = "seq";
    public static String Param_Key = "key";
    private RelativeLayout rl_title;
    private TextView tv_title;
    private List<String> word_list;
    /**
     * Index into word_list of the entry on screen; starts at the Seq extra, default 0.
     */
    private int seq_selected;
    private RelativeLayout rl_finish;
    private WordImageView word_image_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_image_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // word_image_view doubles as the marker that initUI has already run.
        if (word_image_view == null) {
            initUI();
        }

        updateUI();
    }

    public void initUI() {
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        rl_title.bringToFront();
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        word_image_view = (WordImageView) $(R.id.word_image_view);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);
        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    /**
     * Order matters: updateData must load word_list and seq_selected before the image view, tool
     * bar and title read them; any exception is printed and the remaining steps are skipped.
     */
    private void updateUI() {
        try {
            statInit();
            updateData();
            updateWordImageView();
            updateToolAreaView();
            updateTitle();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void statInit() {
    }

    /**
     * Moves only when a list exists; with a null list switchHandle still redraws at the same
     * index.
     */
    private void prevHandle() {
        try {
            if (word_list != null) {
                seq_selected = MyUtil.prevSeq(seq_selected, word_list.size());
            }

            switchHandle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void nextHandle() {
        try {
            if (word_list != null) {
                seq_selected = MyUtil.nextSeq(seq_selected, word_list.size());
            }

            switchHandle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void switchHandle() {
        updateUI();
        showToast();
    }

    /**
     * Shows the toast whenever the index is 0, or when there is no list; e.g. stepping back from
     * index 1 to 0 shows it.
     */
    private void showToast() {
        int current;
        if (word_list == null) {
            current = 0;
        } else {
            word_list.size();
            current = seq_selected;
        }

        if (current == 0) {
            ToastUtil.show("\n到第一个了\n");
        }
    }

    /**
     * Reads the Intent only while word_list is null, so later redraws keep the index changed by
     * stepping instead of resetting it to the extra.
     */
    public void updateData() {
        if (word_list != null) {
            return;
        }

        paramInit();
    }

    private void paramInit() {
        // 获取意图传来的数据
        Intent intent = getIntent();
        // getStringArrayListExtra returns null when the extra is absent, which the null checks on
        // word_list allow for.
        word_list = intent.getStringArrayListExtra(Param_Expression_List);
        seq_selected = intent.getIntExtra(Param_Seq, 0);
    }


    /**
     * Takes the part before "#@", then the part of that after a space, as the title word, and
     * appends a 1-based position; e.g. index 2 of 10 entries adds （第3/10个）.
     */
    private void updateTitle() {
        String curr_word = word_list.get(seq_selected);
        curr_word = SPStringUtil.checkNull(curr_word);
        String word_meaning = SPStringUtil.analyzeFirstStringPart(curr_word, "#@");
        curr_word = SPStringUtil.analyzeSecondStringPart(word_meaning.trim(), " ").trim();

        if (word_list != null) {
            int size = word_list.size();

            curr_word += "（第" + (seq_selected + 1) + "/" + size + "个）";
        }
        tv_title.setText(curr_word);
    }

    /**
     * Entries are split at "#@": the text after it is the meaning, and the text before it, cut
     * again after a space, is the word; both are trimmed and set on the view before updateUI draws
     * it.
     */
    private void updateWordImageView() {
        word_image_view.parent_activity = this;

        String curr_word = word_list.get(seq_selected);
        curr_word = SPStringUtil.checkNull(curr_word);
        // 意思
        String word_meaning = SPStringUtil.analyzeSecondStringPart(curr_word, "#@").trim();
        // word
        String word_selected_local = SPStringUtil.analyzeFirstStringPart(curr_word, "#@").trim();
        word_selected_local = SPStringUtil.analyzeSecondStringPart(word_selected_local, " ").trim();

        word_image_view.word_selected = word_selected_local;
        word_image_view.word_meaning = word_meaning;
        word_image_view.setOnMyListener(new WordImageView.onMyListener() {
        });
        word_image_view.updateUI();
    }

    /**
     * 更新工具区域
     */
    public void updateToolAreaView() {
        // Button visibility follows list size: none for an empty list, only the first button for
        // one entry, and first, second and fourth for more; with no list only the second and
        // fourth show.
        if (word_list != null) {
            if (word_list.size() == 0) {
                tool_area_view.settingOfVisibility(false, false, false, false, false);
            } else if (word_list.size() == 1) {
                tool_area_view.settingOfVisibility(true, false, false, false, false);
            } else {
                tool_area_view.settingOfVisibility(true, true, false, true, false);
            }
        } else {
            tool_area_view.settingOfVisibility(false, true, false, true, false);
        }

        tool_area_view.settingOfThirdType(""); // 默认样式
        tool_area_view.settingOfListPlay(false);
        tool_area_view.setOnListPlayListener(new ToolAreaViewByOdd.onListPlayListener() {
            @Override
            public void onStopListPlay() {
            }
        });
        // Buttons map to actions: first switches the image source, second and fourth step back and
        // forward, third calls clickMiddle and fifth does nothing.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {

            @Override
            public void clickFirst() {
                switchImageSource();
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
        // Labels are set after updateUI; only the previous and next buttons get text.
        tool_area_view.settingOfText("", "上一个词汇", "", "下一个词汇", "");
    }

    public void clickMiddle() {
    }

    public void switchImageSource() {
        if (word_image_view != null) {
            word_image_view.switchImageSource();
        }
    }

    private void loadSetting() {
        // Reads the saved setting for learning vocabulary by image under the "chinese-english" key
        // and converts it to an integer index.
        String result = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfLearningVocabularyByImage("chinese-english"));

        if (SPStringUtil.isEmpty(result)) {
            seq_selected = 0;
        }

        seq_selected = SPStringUtil.toInteger(result);
    }

    private void clickTitle() {
        if (word_image_view == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                clickTitle();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // The image view is paused before super.onPause, and its errors are only logged, so the
        // activity's own pause always runs.
        try {
            if (word_image_view != null) {
                word_image_view.onPause();
            }
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onPause: " + e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike pause and destroy, the image view is resumed after super.onResume.
        try {
            if (word_image_view != null) {
                word_image_view.onResume();
            }
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onResume: ", e);
        }
    }

    @Override
    public void onDestroy() {
        // The image view is destroyed before super.onDestroy; failures are logged so the activity
        // still finishes tearing down.
        try {
            if (word_image_view != null) {
                word_image_view.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitActivity onDestroy: " + e);
        }

        super.onDestroy();
    }
}
