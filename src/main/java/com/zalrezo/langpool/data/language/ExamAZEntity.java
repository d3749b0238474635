/*
 * Shared static state drives every method: paramInit sets subject, exam subject and range;
 * loadWordMap builds the letter map once from the first two; and loadWordList, loadData and
 * totalOfGroupWord read that map. paramInit has to run before a load, because loadWordMap takes a
 * snapshot of subject and exam_subject when it starts. A finished map is kept only if neither
 * value changed during the build, so a subject switch in the middle of a load leaves the map null
 * instead of filling it with the old subject's words.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.data.SPStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of one exam subject grouped by lower-case initial letter, built from
 * ExamEntity.loadAllWordList and kept until clearData or a change of subject.
 */
public class ExamAZEntity {
    private static String subject;
    private static String exam_subject;
    private static String range_selected;

    private static Map<String, List<String>> az_word_map;
    /**
     * Guards paramInit against the publish step in loadWordMap. The synchronized modifier on
     * loadWordMap locks the class object, which is a separate monitor and only stops two builds
     * from running at once.
     */
    private static final Object map_lock = new Object();

    public interface onMyListener {
        void onLoadWordListComplete(List<String> word_list);
        void onLoadDataComplete(List<ExpressionBean> expression_list);
    }

    public static void paramInit(String subject, String exam_subject, String range_selected) {
        synchronized (map_lock) {
            // Only a change of subject or exam subject clears the map; the range is applied later
            // in loadData, so changing the range alone keeps the grouping. On the first call the
            // stored subject is null, so clearData runs on an already empty state.
            if (!SPStringUtil.checkNull(subject).equals(ExamAZEntity.subject)
                    || !SPStringUtil.checkNull(exam_subject).equals(ExamAZEntity.exam_subject))
                clearData();
            ExamAZEntity.subject = SPStringUtil.checkNull(subject);
            ExamAZEntity.exam_subject = SPStringUtil.checkNull(exam_subject);
            ExamAZEntity.range_selected = range_selected;
        }
    }

    /**
     * Returns the letter's words when the map is already built. Otherwise returns null and builds
     * it on a new thread; the listener then gets the letter's words (null if nothing loaded) on
     * the UI thread.
     */
    public static List<String> loadWordList(final Activity activity, final String letter, final onMyListener listener) {
        if (az_word_map != null)
            return wordListOf(letter);

        new Thread() {
            @Override
            public void run() {
                loadWordMap();
                final List<String> word_list = wordListOf(letter);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onLoadWordListComplete(word_list);
                    }
                });
            }
        }.start();
        return null;
    }

    /**
     * Loads the group's words, sifted by the range from paramInit, as ExpressionBeans on a new
     * thread and hands them to the listener on the UI thread. seq counts from 1.
     */
    public static void loadData(final Activity activity, final String group_id, final onMyListener listener) {
        new Thread() {
            @Override
            public void run() {
                loadWordMap();
                List<String> word_list = wordListOf(group_id);
                final List<ExpressionBean> expression_list = new ArrayList<>();
                if (word_list != null) {
                    // siftByRange gets a copy, so the list held in the shared map is never passed
                    // to it.
                    word_list = ExamRandomEntity.siftByRange(new ArrayList<>(word_list), range_selected, exam_subject);
                    for (int i = 0; i < word_list.size(); i++) {
                        ExpressionBean expression_bean = BookExpressionLibrary.loadExpressionBean(word_list.get(i));
                        if (expression_bean == null)
                            continue;
                        // Numbering uses the output size, so skipped words leave no gaps: for
                        // words a, b, c where b has no bean, a gets 1 and c gets 2.
                        expression_bean.setSeq(expression_list.size() + 1);
                        expression_list.add(expression_bean);
                    }
                    BookExpressionLibrary.clearCache();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onLoadDataComplete(expression_list);
                    }
                });
            }
        }.start();
    }

    public static int totalOfGroupWord(String letter) {
        List<String> word_list = wordListOf(letter);
        // This does not start a load, so it returns 0 both before the map is built and for a
        // letter with no words.
        return (word_list == null) ? 0 : word_list.size();
    }

    public static void clearData() {
        if (az_word_map != null)
            az_word_map.clear();
        az_word_map = null;
    }

    private static List<String> wordListOf(String letter) {
        // Reading the field into a local first means a clearData on another thread between the
        // null check and the get cannot cause a NullPointerException.
        Map<String, List<String>> word_map = az_word_map;
        if (word_map == null)
            return null;
        List<String> word_list = word_map.get(SPStringUtil.checkNull(letter).toLowerCase());
        // An unknown letter yields an empty list rather than null, so a null from here means only
        // that the map is not built.
        return (word_list == null) ? new ArrayList<String>() : word_list;
    }

    private static synchronized void loadWordMap() {
        // A thread that waited for the lock while another thread built the map returns here
        // without rebuilding it.
        if (az_word_map != null)
            return;
        final String load_subject = subject;
        final String load_exam_subject = exam_subject;
        List<String> all_word_list = ExamEntity.loadAllWordList(load_subject, load_exam_subject);
        // Leaves the map null, so the next load call tries again.
        if (all_word_list == null)
            return;
        Map<String, List<String>> word_map = new HashMap<>();
        for (int i = 0; i < all_word_list.size(); i++) {
            String word = SPStringUtil.checkNull(all_word_list.get(i)).trim();
            if (SPStringUtil.isEmpty(word))
                continue;
            // Keys are the first character in lower case, so "Apple" and "apple" both go under
            // "a".
            String letter = word.substring(0, 1).toLowerCase();
            List<String> word_list = word_map.get(letter);
            if (word_list == null) {
                word_list = new ArrayList<>();
                word_map.put(letter, word_list);
            }
            word_list.add(word);
        }
        synchronized (map_lock) {
            if (SPStringUtil.checkNull(load_subject).equals(SPStringUtil.checkNull(subject))
                    && SPStringUtil.checkNull(load_exam_subject).equals(SPStringUtil.checkNull(exam_subject)))
                az_word_map = word_map;
        }
    }
}
