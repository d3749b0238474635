/*
 * triggerUpdateUI inflates the layout once, shows the spinner, makes sure the shared key arrays
 * are loaded on a worker thread, then analyzes input_text on another worker and hands the
 * paragraphs to ParagraphAreaView on the UI thread. The two static entry points post their results
 * back through the given Activity, so parent_activity must be set before a search starts. A
 * sequence number drops results of older analyses when searches overlap, and the lifecycle methods
 * simply forward to the area view once it exists.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookSearchLibrary;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.WordEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One page of voice search: analyzes input_text and shows the result in a ParagraphAreaView. A
 * book search lists the oral scenes of the text; a word search lists the keys found in it, Chinese
 * keys as links to their English search and English keys as expression portraits.
 */
public class VoiceSearchView extends RelativeLayout {

    // ---------------- data 参数读取 ----------------
    public Activity parent_activity;
    public String page_title = "";
    public int page_seq;
    public int page_total;
    public String input_text = "";
    public boolean is_need_hint = true;
    public boolean is_need_title = false;
    public boolean is_search_book;
    public boolean is_have_record_privilege;

    /**
     * Replaced as a whole by each analysis that completes and is still the latest.
     */
    private List<ParagraphBean> paragraph_list;
    /**
     * Raised at each analysis start; a callback whose captured value differs is stale, e.g. if
     * searches 1 and 2 overlap and 1 finishes last, its result is dropped.
     */
    private int analyze_seq;

    // Keys that may be shown, longest first; loaded once by loadKeyArrayByThread.
    private static List<String> key_array_by_cn;
    /**
     * Static, so shared by all views; once an array is non-null it is never reloaded.
     */
    private static List<String> key_array_by_eng;

    // ---------------- 控制器 ----------------
    private SPListenerHolder.onViewListener viewListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    // ---------------- view ----------------
    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    private ProgressBar pb_loading;

    /**
     * Both static loaders call these on the UI thread.
     */
    public interface GetMyHandler {
        void onComplete();

        void onFailure();
    }

    public VoiceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------- 0. 初始化UI ----------------
    private void initUI() {
        // Inflation happens only once; later searches reuse the same views.
        if (paragraph_area_view != null) {
            return;
        }
        // Inflated with this view as root, so the layout's children become children of this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view, this);
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    // ---------------- 1. 搜索 ----------------
    public void triggerUpdateUI() {
        try {
            initUI();
            // Hidden again by either failure path or by the analysis that completes and is still
            // the latest.
            pb_loading.setVisibility(VISIBLE);
            loadKeyArrayByThread(parent_activity, new GetMyHandler() {
                @Override
                public void onComplete() {
                    startAnalyze();
                }

                @Override
                public void onFailure() {
                    pb_loading.setVisibility(GONE);
                }
            });
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void startAnalyze() {
        // A fresh list per analysis; the static method fills it on the UI thread before
        // onComplete, so it is complete when read.
        final List<ParagraphBean> result_list = new ArrayList<>();
        final int seq = ++analyze_seq;
        // A null hint_text keeps the default hint, and the found keys go into a throwaway list.
        triggerAnalyzeInputText(parent_activity, is_search_book, input_text, page_title, null,
                result_list, new ArrayList<String>(), is_need_hint, is_need_title, new GetMyHandler() {
                    @Override
                    public void onComplete() {
                        if (seq != analyze_seq) {
                            return;
                        }
                        pb_loading.setVisibility(GONE);
                        paragraph_list = result_list;
                        updateParagraphAreaView();
                    }

                    @Override
                    public void onFailure() {
                        pb_loading.setVisibility(GONE);
                    }
                });
    }

    /**
     * The area view gets its settings and the current listeners on every result, so listeners set
     * later apply from the next search.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "voice-search";
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(snapshotlistener));
        paragraph_area_view.setOnMyViewListener(viewListener);
        paragraph_area_view.updateUI(paragraph_list);
    }

    // The text is only stored; the next triggerUpdateUI searches it.
    public void resetData(String text) {
        // Null becomes an empty string.
        input_text = SPStringUtil.checkNull(text).trim();
    }

    public void clickEditOK(String text) {
        resetData(text);
        triggerUpdateUI();
    }

    // ---------------- 2. 加载允许显示的关键词 ----------------
    public static void loadKeyArrayByThread(final Activity activity, final GetMyHandler handler) {
        // Each array is loaded only while still null, so a file that could not be read is tried
        // again on the next call.
        new Thread() {
            @Override
            public void run() {
                if (key_array_by_cn == null) {
                    key_array_by_cn = loadKeyArray(SPDataBase.keySearchByCNFilePathAndName(BookSearchLibrary.Search_Lib_Name));
                }
                if (key_array_by_eng == null) {
                    key_array_by_eng = loadKeyArray(SPDataBase.keySearchByEngFilePathAndName(BookSearchLibrary.Search_Lib_Name));
                }
                // Both arrays are needed; if either is missing the handler gets onFailure.
                final boolean is_loaded = key_array_by_cn != null && key_array_by_eng != null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler == null) {
                            return;
                        }
                        if (is_loaded) {
                            handler.onComplete();
                        } else {
                            handler.onFailure();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sorts longest first, e.g. "ice cream" before "ice", so a longer phrase claims its text
     * before the keys inside it; the sort is stable, so keys of equal length keep file order.
     */
    private static List<String> loadKeyArray(String path) {
        List<String> key_array = SPDataBase.readDataBaseFileByStringList(path);
        if (key_array != null) {
            Collections.sort(key_array, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return b.length() - a.length();
                }
            });
        }
        return key_array;
    }

    // ---------------- 3. 分析输入文本 ----------------
    /**
     * Analyzes on a thread, then appends the result to paragraph_list and the keys found to
     * key_list (skipping keys it already holds) on the UI thread, and calls the handler.
     * title_text and hint_text replace the default area title and "nothing found" hint of a word
     * search when not empty.
     */
    public static void triggerAnalyzeInputText(final Activity activity, final boolean is_search_book,
                                               final String input_text, final String title_text, final String hint_text,
                                               final List<ParagraphBean> paragraph_list, final List<String> key_list,
                                               final boolean is_need_hint, final boolean is_need_title,
                                               final GetMyHandler handler) {
        new Thread() {
            @Override
            public void run() {
                // The worker fills its own lists; the caller's lists are touched only on the UI
                // thread and only on success, so a failure leaves them unchanged.
                final List<ParagraphBean> result_list = new ArrayList<>();
                final List<String> result_key_list = new ArrayList<>();
                boolean is_success = true;
                try {
                    analyzeInputText(is_search_book, input_text, title_text, hint_text,
                            result_list, result_key_list, is_need_hint, is_need_title);
                } catch (Exception e) {
                    LogUtil.printError(e);
                    is_success = false;
                }
                final boolean is_done = is_success;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (is_done) {
                            paragraph_list.addAll(result_list);
                            SPStringUtil.mergeStringList(result_key_list, key_list);
                        }
                        if (handler == null) {
                            return;
                        }
                        if (is_done) {
                            handler.onComplete();
                        } else {
                            handler.onFailure();
                        }
                    }
                });
            }
        }.start();
    }

    private static void analyzeInputText(boolean is_search_book, String input_text, String title_text, String hint_text,
                                         List<ParagraphBean> paragraph_list, List<String> key_list,
                                         boolean is_need_hint, boolean is_need_title) {
        String text = SPStringUtil.checkNull(input_text).trim();

        // The book path uses neither title_text nor hint_text and returns before the blank
        // paragraph is added.
        if (is_search_book) {
            SPStringUtil.mergeStringList(FindEntity.analyzeSearchList(text), key_list);
            MaterialSearchBookView.analyzeParagraphBySearchPart(FindEntity.adjustSourceText(text),
                    new ArrayList<IndexBean>(), paragraph_list, is_need_title, is_need_hint);
            return;
        }

        if (is_need_title) {
            ParagraphBean title_bean = new ParagraphBean();
            // The "area" title paragraph comes first, ahead of every found key.
            title_bean.setType("area");
            title_bean.setText(SPStringUtil.isEmpty(title_text) ? "相关词汇" : title_text);
            paragraph_list.add(title_bean);
        }

        // The language is chosen once for the whole text: any Chinese character makes mixed text
        // match only the Chinese keys.
        boolean is_chinese = SPStringUtil.isContainChinese(text);
        for (String key : analyzeKeysInText(text, is_chinese)) {
            ParagraphBean bean = new ParagraphBean();
            if (is_chinese) {
                String english = WordEntity.loadCCToEE(BookSearchLibrary.Search_Lib_Name, key);
                if (SPStringUtil.isEmpty(english)) {
                    // A Chinese key without an English form is skipped and not added to key_list,
                    // so it does not hold back the hint.
                    continue;
                }
                // A tap searches the English text (ParagraphAreaView.goBookSearchWithText).
                bean.setType("voice-search-chinese-item");
                bean.setText(key + "：" + english);
                bean.setSearch(english);
            } else {
                bean.setType("expression-portrait");
                bean.setExpressionkey(key);
                WordGroupHomeActivity.analyzeExpressionPortrait(null, null, ExamWordNavigationView.loadExamSubjectSetting(),
                        "", key, bean, "voice-search");
            }
            key_list.add(key);
            paragraph_list.add(bean);
        }

        // key_list here is the worker's fresh list, so keys from earlier calls never suppress the
        // hint.
        if (key_list.isEmpty() && is_need_hint) {
            ParagraphBean hint_bean = new ParagraphBean();
            hint_bean.setType("comment");
            hint_bean.setText(SPStringUtil.isEmpty(hint_text) ? "没有找到相关词汇" : hint_text);
            paragraph_list.add(hint_bean);
        }
        SPLanguageUtil.addVoidParagraph(paragraph_list);
    }

    /**
     * Keys of the key array found in the text, longest first and without overlap. English is
     * matched on whole words after adjustWord, and a word that is no key itself counts by its base
     * form.
     */
    private static List<String> analyzeKeysInText(String text, boolean is_chinese) {
        List<String> found_list = new ArrayList<>();
        List<String> key_array = is_chinese ? key_array_by_cn : key_array_by_eng;
        if (key_array == null || SPStringUtil.isEmpty(text)) {
            return found_list;
        }

        // Padding with spaces and comparing " key " makes only whole words match; keys are
        // lowercased, so the match depends on the form adjustWord gives the text.
        String rest = is_chinese ? text : " " + SPLanguageUtil.adjustWord(text) + " ";
        for (String key : key_array) {
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }
            String target = is_chinese ? key : " " + key.toLowerCase() + " ";
            if (rest.contains(target)) {
                found_list.add(key);
                // The whole match becomes " | ", so shorter keys inside it cannot match again and
                // the neighbouring words keep their spaces. Example: " ice cream cone " with "ice
                // cream" becomes " | cone ", and "ice" no longer matches.
                rest = rest.replace(target, " | ");
            }
        }

        if (!is_chinese) {
            // Leftover words get a second chance: if analyzeForm maps one to a different string
            // that is a key not yet found, that base form is added once.
            for (String word : rest.split(" ")) {
                String base = FindEntity.analyzeForm(word);
                if (!base.equals(word) && key_array.contains(base) && !found_list.contains(base)) {
                    found_list.add(base);
                }
            }
        }
        return found_list;
    }

    // ---------------- 7.其它 ----------------
    public void stopAudio() {
        // This and the other lifecycle forwarders do nothing before the first triggerUpdateUI
        // inflates the area view.
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    // ---------------- 注册监听事件 ----------------
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        // Stored only; applied to the area view by the next updateParagraphAreaView.
        this.viewListener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        // Wrapped by SPViewUtil.createSnapshotListner each time it is passed to the area view.
        this.snapshotlistener = listener;
    }
}
