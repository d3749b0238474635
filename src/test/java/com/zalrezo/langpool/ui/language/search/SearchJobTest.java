/*
 * Drives the word search flow from an example sentence to the vocabulary book. An analyze screen,
 * started with an English sentence and its Chinese translation, lists the sentence's words, and a
 * tap on one starts FindActivity. That one FindActivity instance is then reused for later queries
 * by rewriting its text field and clicking its find control, so each step's assertions depend on
 * the state the earlier steps left. A second test opens the vocabulary screen directly, adds a
 * word and deletes it by its row icon. The tapRow helper finds a list row by its exact text and
 * clicks it.
 */
package com.zalrezo.langpool.ui.language.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.language.oral.SentenceReviewJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A word of an example sentence is searched in the book, its sections are listed, the dictionary
 * page is offered for a word the library lacks, and a typed word goes into the vocabulary book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchJobTest {

    /**
     * Every started screen is read from the opener shadow's next-started intent, so each tap that
     * should start a screen must come just before its matching getNextStartedActivity call.
     */
    @Test
    public void sentenceWordFindsItsSectionsThenNetworkAndVocabulary() throws Exception {
        // Install runs before any screen starts, as in the other tests, so the shipped content
        // that the searches read is in place.
        Activity activity = AppLauncher.install();

        // as a word video's example sentence opens it
        Intent analyzeIntent = new Intent(RuntimeEnvironment.getApplication(), SearchAnalyzeActivity.class);
        // Text1 carries the sentence whose words become rows of the analyze list; the row for eat
        // is matched by exact text below.
        analyzeIntent.putExtra(SearchAnalyzeActivity.Param_Search_Text1, "I eat an apple every day.");
        analyzeIntent.putExtra(SearchAnalyzeActivity.Param_Search_Text2, "我每天吃一个苹果。");
        Activity analyze = AppLauncher.start(analyzeIntent);
        // tapRow fails the test with "no row eat" unless some row's tv_text is exactly eat.
        tapRow(analyze.findViewById(R.id.rv), "eat");

        // The cast fails unless the tap started FindActivity; starting it through
        // AppLauncher.start gives an instance whose views can be read.
        FindActivity find = (FindActivity) AppLauncher.start(Shadows.shadowOf(analyze).getNextStartedActivity());
        List<String> sections = AppLauncher.rowTexts(find.findViewById(R.id.rv));
        assertTrue(sections.toString(), sections.contains("At the table"));
        // the sections and the vocabulary control below them are laid out with room at the launcher's size
        RecyclerView shown = find.findViewById(R.id.rv);
        // Both conditions together require at least one laid-out row with nonzero height at the
        // @Config screen size, not just an adapter holding items.
        assertTrue(shown.getChildCount() > 0 && shown.getChildAt(0).getHeight() > 0);
        View tapArea = shown.getChildAt(0).findViewById(R.id.rl_item);
        assertTrue("the section row's tap area holds it", tapArea.getHeight() > 0 && AppLauncher.visibleTexts(tapArea).contains("At the table"));
        // The click goes to rl_item, the area checked just above, so a row whose text sits outside
        // that area would fail here.
        tapArea.performClick();
        // The started section screen is launched, and every text visible in its window is
        // collected for the check that follows.
        List<String> section = AppLauncher.visibleTexts(AppLauncher.start(Shadows.shadowOf(find).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue("At the table opens on its sentences: " + section, section.contains("At the table") && section.contains("Please pass me the salt."));
        assertTrue(find.findViewById(R.id.rl_first).getHeight() > 0);
        assertTrue("the result area holding the sections has its room", find.findViewById(R.id.rl_search_result).getHeight() > 0);
        assertEquals("去网络看看", ((TextView) find.findViewById(R.id.tv_tool_area)).getText().toString());
        // The network control starts SPWebTwoActivity; once started, its web view's last loaded
        // address is the dictionary page for eat, built from the tapped word rather than from the
        // whole sentence.
        find.findViewById(R.id.rl_tool_area).performClick();
        Intent web = Shadows.shadowOf(find).getNextStartedActivity();
        assertEquals(SPWebTwoActivity.class.getName(), web.getComponent().getClassName());
        WebView dict = AppLauncher.start(web).findViewById(R.id.android_web_view);
        assertEquals("http://cn.bing.com/dict/eat", Shadows.shadowOf(dict).getLastLoadedUrl());

        ((EditText) find.findViewById(R.id.et_text)).setText("apples");
        // Typing alone does not search; the ll_find click runs the search with the field's text
        // and replaces the list in the same FindActivity.
        find.findViewById(R.id.ll_find).performClick();
        sections = AppLauncher.rowTexts(find.findViewById(R.id.rv));
        assertTrue(sections.toString(), sections.contains("At the market"));
        // After the apples search, rl_first leads to the vocabulary screen for the typed word,
        // whose caption quotes that word.
        find.findViewById(R.id.rl_first).performClick();
        Activity vocabulary = AppLauncher.start(Shadows.shadowOf(find).getNextStartedActivity());
        assertTrue(AppLauncher.visibleTexts(vocabulary.getWindow().getDecorView()).contains("把 apples 加入生词本"));
        // rl_add puts the word into rv_list; the row checks read index 1, so the added word is
        // expected at that position.
        vocabulary.findViewById(R.id.rl_add).performClick();
        assertTrue(AppLauncher.rowTexts(vocabulary.findViewById(R.id.rv_list)).contains("apples"));
        assertTrue("the word row's tap area holds it", SentenceReviewJobTest.tapAreaHolds(AppLauncher.row(vocabulary.findViewById(R.id.rv_list), 1).itemView, "apples"));

        // a key with no result shows no section, only the way to the network
        ((EditText) find.findViewById(R.id.et_text)).setText("zzzq");
        // The earlier apples results are still in the list at this point, so the check below
        // depends on the empty search hiding rv itself.
        find.findViewById(R.id.ll_find).performClick();
        AppLauncher.settle(0);
        assertFalse("no section of an earlier key is shown", find.findViewById(R.id.rv).isShown());
        // The nothing area must be laid out with real height, not merely be set visible.
        assertTrue(find.findViewById(R.id.rl_search_nothing).getHeight() > 0);
    }

    /**
     * The vocabulary screen is started with the word in Param_Searching_Word, without going
     * through search; add then delete must leave the word absent from rv_list.
     */
    @Test
    public void wordDeletedFromTheVocabularyBookLeavesItsList() throws Exception {
        AppLauncher.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zalrezo.langpool.ui.language.tool.VocabularyHomeActivity.class);
        intent.putExtra(com.zalrezo.langpool.ui.language.tool.VocabularyHomeActivity.Param_Searching_Word, "pears");
        Activity vocabulary = AppLauncher.start(intent);
        vocabulary.findViewById(R.id.rl_add).performClick();
        assertTrue(AppLauncher.rowTexts(vocabulary.findViewById(R.id.rv_list)).contains("pears"));
        // Row 1 is where the added word is expected, as in the first test; its iv_icon is the
        // control whose click removes the row.
        AppLauncher.row(vocabulary.findViewById(R.id.rv_list), 1).itemView.findViewById(R.id.iv_icon).performClick();
        assertFalse(AppLauncher.rowTexts(vocabulary.findViewById(R.id.rv_list)).contains("pears"));
    }

    /**
     * Walks every adapter position, getting each holder through AppLauncher.row, and clicks the
     * tv_text of the first row whose text equals the given text exactly.
     */
    private static void tapRow(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = AppLauncher.row(list, i);
            TextView row = holder.itemView.findViewById(R.id.tv_text);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Reached only when no position matched, including at once for an empty adapter, so the
        // caller never continues without a tap.
        throw new AssertionError("no row " + text);
    }
}
