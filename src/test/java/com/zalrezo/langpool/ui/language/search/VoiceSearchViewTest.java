/*
 * Tests voice search's key matching in two ways. Through the UI, the test opens the search screen
 * from the voice bar on the home's middle tab and types queries. Directly, it calls
 * VoiceSearchView's static loader and analyzer and reads the keys list that the analyzer fills.
 * The @Before install supplies the shipped keys that both paths depend on. The private search
 * helper types, clicks and reads the result pager on one screen, so a refused or blank query
 * leaves the previous query's text in place.
 */
package com.zalrezo.langpool.ui.language.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice search finds the shipped keys in typed text: Chinese keys with their English, English keys on whole words. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchViewTest {

    /**
     * Set before each test; the second test passes it as the context for VoiceSearchView's static
     * calls.
     */
    private Activity activity;

    @Before
    public void installShippedContent() throws Exception {
        activity = AppLauncher.install();
    }

    @Test
    public void voiceBarSearchListsTheShippedKeysAndDropsAnEmptyQuery() throws Exception {
        // The home is built through setup and switched to its middle fragment; the voice bar lives
        // there and must exist before its click can start the search screen.
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        home.clickNavButton(KiHomeActivity.Fragment_Middle);
        AppLauncher.settle(3000);
        home.findViewById(R.id.rl_voice_bar).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceSearchHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppLauncher.start(next);

        String found = search(search, "吃");
        assertTrue(found, found.contains("吃：eat"));
        assertTrue("the result pager has room below the tab bar", search.findViewById(R.id.vp_selected).getHeight() > 0);
        assertTrue("the search button shows its picture with room", search.findViewById(R.id.iv_search_button).getHeight() > 0);
        found = search(search, "apple");
        assertTrue(found, found.contains("apple") && found.contains("n. 苹果"));
        // Equal texts mean the page still shows apple's results, since the mixed key was not
        // searched; the toast checked next gives the reason.
        assertEquals("a key mixing Chinese and English is refused, not searched", found, search(search, "吃apple"));
        assertEquals("不能同时输入中文和英文", ShadowToast.getTextOfLatestToast());
        // A single space is likewise not searched, and the page keeps apple's results.
        assertEquals(found, search(search, " "));
        // a tap on a Chinese result row searches its English word and shows that word's card
        assertTrue(search(search, "米饭").contains("米饭：rice"));
        // The tap lands on the Chinese result row itself; the page then changes to the English
        // word's card, which is read after the settle.
        AppLauncher.touch(SubjectSwitchJobTest.find(search.findViewById(R.id.vp_selected), "米饭：rice"));
        AppLauncher.settle(2000);
        found = SubjectSwitchJobTest.texts(search.findViewById(R.id.vp_selected));
        assertTrue(found, found.contains("rice") && found.contains("n. 米饭；大米"));
    }

    /** Types the text into the search box, taps the search button and returns what the shown page lists. */
    private static String search(Activity search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.et_text)).setText(text);
        search.findViewById(R.id.rl_search_button).performClick();
        // Each query's result is read only after this settle, so the returned text belongs to the
        // query just typed, or to the earlier one when the query was refused.
        AppLauncher.settle(2000);
        return SubjectSwitchJobTest.texts(search.findViewById(R.id.vp_selected));
    }

    /**
     * assertEquals compares the whole list, so order is part of the expectation: every day first
     * though it ends the sentence, then eat, then apple matched from apples; Tired and the other
     * words give no key.
     */
    @Test
    public void englishKeysMatchLongestFirstOnWholeWordsOrByBaseForm() throws Exception {
        List<ParagraphBean> paragraphs = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // The key array is loaded before the analysis, with a settle between them, so the keys are
        // present when the text is analyzed.
        VoiceSearchView.loadKeyArrayByThread(activity, null);
        AppLauncher.settle(500);

        // paragraphs and keys go in empty and serve as output lists; only keys is checked.
        VoiceSearchView.triggerAnalyzeInputText(activity, false, "Tired, I eat apples every day", null, null,
                paragraphs, keys, false, true, null);
        AppLauncher.settle(1000);

        assertEquals(Arrays.asList("every day", "eat", "apple"), keys);
    }
}
