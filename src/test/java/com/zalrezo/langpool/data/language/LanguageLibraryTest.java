/*
 * Checks that the A-Z word index and the book search dictionary read their content files. Each
 * test first writes its JSON files through SPDataBase and waits until they read back. The A-Z
 * tests then set the subject, exam and range with ExamAZEntity.paramInit and load on a background
 * path. Results come back through a listener and are pumped by waitFor, so every load is followed
 * by waitFor before any assertion.
 */
package com.zalrezo.langpool.data.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.data.SPDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The A-Z word index and the book search dictionary read their content files as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class LanguageLibraryTest {

    @Test
    public void wordsOfALetterComeFromTheExamWordsFile() throws Exception {
        // The exam words are grouped by first letter regardless of case, so "a" gets apple and
        // Able in file order and "B" gets boy alone.
        write(SPDataBase.examFilePathAndName("chinese-english", "4"), "{\"word-all\":[\"apple\",\"Able\",\"boy\"]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<String>> loaded = new ArrayList<>();
        ExamAZEntity.clearData();
        ExamAZEntity.paramInit("chinese-english", "4", "all");

        // The immediate return is null; the list arrives only through the listener, which is why
        // waitFor follows.
        assertNull(ExamAZEntity.loadWordList(activity, "a", new Listener() {
            @Override public void onLoadWordListComplete(List<String> word_list) { loaded.add(word_list); }
        }));
        waitFor(loaded);

        assertEquals(Arrays.asList("apple", "Able"), loaded.get(0));
        assertEquals(1, ExamAZEntity.totalOfGroupWord("B"));
    }

    @Test
    public void groupWordsCarryTheirBaseFormFromTheSearchDictionary() throws Exception {
        write(SPDataBase.examFilePathAndName("chinese-english", "6"), "{\"word-all\":[\"went\",\"water\"]}");
        // Only "went" has a base form here, so "water" must fall back to itself as its keybase
        // (asserted below).
        write(SPDataBase.formSearchFilePathAndName(BookSearchLibrary.Search_Lib_Name, ""), "{\"went\":\"go\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<ExpressionBean>> loaded = new ArrayList<>();
        BookSearchLibrary.clearCache();
        ExamAZEntity.paramInit("chinese-english", "6", "all");

        ExamAZEntity.loadData(activity, "w", new Listener() {
            @Override public void onLoadDataComplete(List<ExpressionBean> expression_list) { loaded.add(expression_list); }
        });
        waitFor(loaded);

        List<ExpressionBean> words = loaded.get(0);
        assertEquals(2, words.size());
        assertEquals("went", words.get(0).getKey());
        assertEquals("go", words.get(0).getKeybase());
        // Sequence numbers start at 1 for the first word of the group.
        assertEquals(1, words.get(0).getSeq());
        assertEquals("water", words.get(1).getKeybase());
    }

    @Test
    public void searchKeepsAWordTheDictionaryLists() throws Exception {
        write(SPDataBase.formSearchFilePathAndName(BookSearchLibrary.Search_Lib_Name, ""), "{\"went\":\"go\",\"saw\":\"see\"}");
        // The base dictionary lists "saw", so searching "saw" keeps it instead of mapping it to
        // "see" through the form dictionary.
        write(SPDataBase.baseSearchFilePathAndName(BookSearchLibrary.Search_Lib_Name, ""), "{\"saw\":\"s1]]s3]]\"}");
        BookSearchLibrary.clearCache();

        // "went;saw" splits on ';': "went" becomes its base form "go", and "saw" stays as typed.
        assertEquals(Arrays.asList("go", "saw"), FindEntity.analyzeSearchList("went;saw"));
    }

    /** Writes the file with the app's own writer, which encodes it on a thread of its own. */
    private static void write(String path, String json) throws InterruptedException {
        // Polls up to 100 times at 20 ms (about 2 s) until the file reads back as the same JSON.
        // It returns quietly on timeout, so a slow write shows up as a failed assertion later.
        SPDataBase.writeFile("", path, json);
        for (int i = 0; i < 100 && !json.equals(SPDataBase.readFile(path)); i++) Thread.sleep(20);
    }

    private static void waitFor(List<?> result) throws InterruptedException {
        // Each round sleeps 20 ms and then runs the main looper, where the listener results are
        // delivered. It stops at the first result or after about 2 s.
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Empty callbacks let each test override only the one callback it waits for.
     */
    private abstract static class Listener implements ExamAZEntity.onMyListener {
        @Override public void onLoadWordListComplete(List<String> word_list) { }
        @Override public void onLoadDataComplete(List<ExpressionBean> expression_list) { }
    }
}
