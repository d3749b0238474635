/*
 * Shows a snapshot panel for one piece of input text. The text is cleaned, set as the title, and
 * matched by VoiceSearchView into paragraphs that a ParagraphAreaView draws. updateUI inflates on
 * first use and then chains two callback steps: loading the key array, then analysing the input
 * into result_paragrpah_list, with the progress bar shown until a step fails or the analysis ends.
 * Tapping the background asks the snapshot listener to hide the panel. Callers set the public
 * fields and the listener before calling updateUI.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchSnapshotView extends RelativeLayout implements View.OnClickListener {

    // ---------------- data 参数读取 ----------------
    public String chinese_text = "";
    public String input_text = "";
    /**
     * Created empty if null, then passed to the analysis step.
     */
    public List<String> result_key_list;
    /**
     * Replaced with a new list on every analysis, so a reference to an older list is not updated.
     */
    public List<ParagraphBean> result_paragrpah_list;

    // ---------------- 控制器 ----------------
    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    // ---------------- view ----------------
    private RelativeLayout rl_bk;
    private TextView tv_snapshot_title;
    private ImageView iv_image_bk;
    private ProgressBar pb_loading;
    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    public Activity parent_activity;

    public VoiceSearchSnapshotView(Context context) {
        super(context);
    }

    public VoiceSearchSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An exception is logged and the loading bar hidden.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            pb_loading.setVisibility(GONE);
        }
    }

    // ---------------- 0. 初始化UI ----------------
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_search_snapshot_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        // The background is the only click target, and clicking it leads to clickHide.
        rl_bk.setOnClickListener(this);
        tv_snapshot_title = (TextView) findViewById(R.id.tv_snapshot_title);
        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        // ParagraphAreaView ----
        paragraph_area_view = (ParagraphAreaView) findViewById((R.id.paragraph_area_view));

    }

    // ---------------- 2. 更新参数数据 ----------------
    public void updateData() {
        // input_text is overwritten with its cleaned form, so a second update cleans the text that
        // is already cleaned.
        if (result_key_list == null) {
            result_key_list = new ArrayList<>();
        }
        // 调整输入单词
        input_text = adjustInputText(input_text, chinese_text);
        tv_snapshot_title.setText(input_text);
        // 加载允许显示的关键词
        pb_loading.setVisibility(VISIBLE);
        // The analysis starts only after the key array loads; if the load fails, the bar is only
        // hidden and the earlier paragraph list stays as it was.
        VoiceSearchView.loadKeyArrayByThread(parent_activity, new VoiceSearchView.GetMyHandler() {
            @Override
            public void onComplete() {
                startAnalyze(input_text);
            }

            @Override
            public void onFailure() {
                pb_loading.setVisibility(GONE);
            }
        });
    }

    // 调整输入的单词，如果带有。则删除掉
    public static String adjustInputText(String input_text, String chinese_text) {
        if (SPStringUtil.isEmpty(input_text)) {
            input_text = "";
        }
        if (input_text.equals("。")) {
            input_text = "";
        }
        if (input_text.equals(".")) {
            input_text = "";
        }
        input_text = removeSymbol(input_text);
        if (input_text.contains("【")) {
            input_text = SPStringUtil.analyzeFirstStringPart(input_text, "【");
        }
        input_text = removeCommentInBracet(input_text);
        return input_text;
    }

    /**
     * At most one trailing "。" or "." is dropped, and that branch does not trim, so "word ."
     * becomes "word " with its space kept; other text is trimmed. Each "..." then becomes one
     * space, e.g. "go... on" becomes "go  on".
     */
    public static String removeSymbol(String text) {
        String result;
        if (text.endsWith("。") || text.endsWith(".")) {
            result = text.substring(0, text.length() - 1);
        } else {
            result = text.trim();
        }
        if (result.contains("...")) {
            result = result.replace("...", " ");
        }
        return result;
    }

    public static String removeCommentInBracet(String text) {
        return SPStringUtil.removeCommentInBracet(text);
    }

    /**
     * Starts from a new empty list that triggerAnalyzeInputText fills; the area is drawn only when
     * the analysis completes.
     */
    private void startAnalyze(String input_text) {
        // 重置为空
        result_paragrpah_list = new ArrayList<>();
        VoiceSearchView.triggerAnalyzeInputText(parent_activity, false, input_text, null, null,
                result_paragrpah_list, result_key_list,
                true,
                false,
                new VoiceSearchView.GetMyHandler() {
                    @Override
                    public void onComplete() {
                        pb_loading.setVisibility(GONE);
                        updateParagraphAreaView();
                    }

                    @Override
                    public void onFailure() {
                        pb_loading.setVisibility(GONE);
                    }
                });
    }

    // 更新 ParagraphAreaView
    private void updateParagraphAreaView() {
        // Empty cleaned input hides the area with INVISIBLE, so its space is kept. Otherwise the
        // area is set up as a snapshot with audio and receives the filled list.
        if (SPStringUtil.isEmpty(input_text)) {
            rl_paragraph_area.setVisibility(INVISIBLE);
            return;
        }
        rl_paragraph_area.setVisibility(VISIBLE);
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "voice-search";
        paragraph_area_view.is_snapshot = true;
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);
        paragraph_area_view.updateUI(result_paragrpah_list);
    }

    /**
     * Expects updateUI to have run first, since paragraph_area_view is used without a null check.
     */
    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    // ---------------- 隐藏 ----------------
    private void clickHide() {
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    // ---------------- 7.其它 ----------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_bk) {
            clickHide();
        }
    }

    /**
     * Each step is null-guarded, so pausing before updateUI does nothing.
     */
    public void onPause() {
        if (iv_image_bk != null) {
            ImageLoaderUtil.loadImageBackground(0, iv_image_bk);
        }
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (iv_image_bk != null) {
        }
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    // ---------------- 注册监听事件 ----------------

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    // ---------------- 注册监听事件 ----------------
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // ---------------- 控制器接口 ----------------
    public interface onMyListener {
    }
}
