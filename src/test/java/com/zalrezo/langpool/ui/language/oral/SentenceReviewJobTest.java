/*
 * Robolectric tests that drive the mine tab's exam switch, the oral sentence review, the picture
 * reviews and the word review the way a learner would. Each test installs the app through
 * AppLauncher, then starts screens either with AppLauncher.start or with
 * Robolectric.buildActivity. Every screen that a tap opens is read back from the shadow's next
 * started intent. State that one screen sets and a later screen reads is held outside the views: a
 * "会" mark set with SectionCardView.clickSimple, and an exam chosen with
 * ExamStatisticView.configExamSubject followed by ExamEntity.clearCache. tapAreaHolds is also
 * public for other tests, and lists gathers every RecyclerView under a view.
 */
package com.zalrezo.langpool.ui.language.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.content.OralContent;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.word.WordReviewHomeActivity;
import com.zalrezo.langpool.ui.language.word.WordReviewHomeView;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.module.ModulePictureHomeActivity;
import com.zalrezo.langpool.ui.video.SPWebMultiActivity;

import static com.zalrezo.langpool.AppLauncher.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * From the mine tab the learner switches the learning content to the shipped oral exam
 * subject, and the mine tab's review then lists the sentence marked as known.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceReviewJobTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void mineTabSwitchesToOralAndReviewsTheMarkedSentence() throws Exception {
        AppLauncher.install();
        // the mark the oral practice screens leave when a sentence is marked "会"
        SectionCardView.clickSimple("sentence-chn", OralContent.SENTENCE);

        // The home is built directly so that the test keeps its instance: it is needed for
        // clickNavButton, for its started intents and for handing it the chooser's result later.
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        home.clickNavButton(KiHomeActivity.Fragment_4);
        AppLauncher.settle(2000);
        RecyclerView mine = home.mine_home_view.findViewById(R.id.rv_list);
        // Row 1 of the mine list is the current-exam row; tapAreaHolds lays it out on its own
        // first, so the check does not depend on how the list was drawn.
        assertTrue("the current-exam row's tap area holds it", tapAreaHolds(row(mine, 1).itemView, "当前学习内容"));
        row(mine, 1).itemView.findViewById(R.id.rl_item).performClick();
        // The intent is kept in choose because receiveResult below must be given the same request
        // intent that the home started.
        Intent choose = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ExamStatisticActivity.class.getName(), choose.getComponent().getClassName());

        Activity subjects = AppLauncher.start(choose);
        RecyclerView rows = subjects.findViewById(R.id.statistic_view).findViewById(R.id.rv);
        // laid out at the launcher's size, every exam is on the first screen
        List<String> firstScreen = new ArrayList<>();
        // A row counts as on the first screen only if its bottom lies within the list's height;
        // with a list height of 1500, a row ending at 1520 is left out.
        for (int c = 0; c < rows.getChildCount(); c++)
            if (rows.getChildAt(c).getBottom() <= rows.getHeight()) firstScreen.addAll(AppLauncher.visibleTexts(rows.getChildAt(c)));
        assertTrue(firstScreen.toString(), firstScreen.containsAll(java.util.Arrays.asList("大学英语四级", "大学英语六级", "英语口语")));
        // row() walks every adapter position, not only the attached children, so a row beyond the
        // first screen that shows 英语口语 is still tapped.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View item = row(rows, i).itemView;
            if (AppLauncher.visibleTexts(item).contains("英语口语")) {
                assertTrue("the exam row's tap area holds it", tapAreaHolds(item, "英语口语"));
                item.findViewById(R.id.rl_item).performClick();
            }
        }
        assertTrue(subjects.isFinishing());
        // The chooser has finished with a result, which the home gets through receiveResult; this
        // calls its onActivityResult with K_SP_Result_Change and the chooser's result intent.
        Shadows.shadowOf(home).receiveResult(choose, Constants.K_SP_Result_Change, Shadows.shadowOf(subjects).getResultIntent());
        assertTrue(AppLauncher.visibleTexts(home.findViewById(R.id.rl_hint_view)).contains("学习内容已切换到\n英语口语"));
        AppLauncher.settle(2000);

        // Once the exam is switched and the list has settled, row 2 of the same mine list holds
        // the oral sentence review entry.
        View review = row(mine, 2).itemView;
        assertTrue(AppLauncher.visibleTexts(review).contains("复习已学的口语句子"));
        assertTrue("the review entry's tap area holds it", tapAreaHolds(review.findViewById(R.id.index_block_view), "复习已学的口语句子"));
        review.findViewById(R.id.index_block_view).findViewById(R.id.rl_item).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SentenceReviewHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity reviewHome = AppLauncher.start(next);
        assertTrue("the review's pager has room below the tab bar", reviewHome.findViewById(R.id.vp_selected).getHeight() > 0);
        assertTrue("the page's start control has its room", reviewHome.findViewById(R.id.vp_selected).findViewById(R.id.rl_start).getHeight() > 0);
        // "会 1" counts the one sentence marked at the start; rl_third is tapped next before the
        // pager's lists are searched.
        assertTrue(AppLauncher.visibleTexts(reviewHome.findViewById(R.id.page_nav_bar)).contains("会 1"));
        reviewHome.findViewById(R.id.rl_third).performClick();
        AppLauncher.settle(500);
        List<String> texts = new ArrayList<>();
        // Every RecyclerView in the pager is searched over all adapter positions, so the sentence
        // is found whichever page or row holds it.
        for (RecyclerView list : lists(reviewHome.findViewById(R.id.vp_selected), new ArrayList<RecyclerView>())) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.addAll(AppLauncher.visibleTexts(row(list, i).itemView));
        }
        assertTrue(texts.toString(), texts.contains(OralContent.SENTENCE));
    }

    /**
     * The picture reviews (words, oral sentences) and the mind maps, host-started as their openers
     * put them, show their item's picture with room and its lines, a tap on the picture opens its page, and 关闭 closes them.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pictureReviewsShowTheirItemsAndOpenTheirPages() throws Exception {
        AppLauncher.install();
        // Each entry gives the module name, the category id, a row text that must appear, and the
        // page name that the picture's link uses.
        String[][] screens = {{"wordreview", "knowledge", "apple 苹果", "review-apple"},
                {"oralreview", "knowledge", OralContent.SENTENCE, "review-morning"}, {"wordhot", "", "水果：apple、orange、banana", "mind-fruit"}};
        for (String[] one : screens) {
            Activity pictures = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), ModulePictureHomeActivity.class)
                    .putExtra("subject", "chinese-english").putExtra("module-name", one[0]).putExtra("category-id", one[1]).putExtra("seq", -1).putExtra("mode", !one[1].isEmpty()));
            RecyclerView list = pictures.findViewById(R.id.rv);
            assertTrue(one[0], AppLauncher.rowTexts(list).contains(one[2]));
            View picture = list.getChildAt(0).findViewById(R.id.iv_image);
            assertTrue(one[0] + "'s picture has its room", picture != null && picture.getHeight() > 0);
            // touch returns the view that took the touch, so equality shows that nothing laid over
            // the picture catches the tap.
            assertEquals(one[0], picture, AppLauncher.touch(picture));
            AppLauncher.settle(300);
            Intent page = Shadows.shadowOf(pictures).getNextStartedActivity();
            assertEquals(SPWebMultiActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.example.com/" + one[3] + ".html", ((List<OutlineBean>) page.getSerializableExtra("outlinebean-id")).get(0).weburl);
            View close = pictures.findViewById(R.id.rl_close);
            assertEquals(one[0], close, AppLauncher.touch(close));
            AppLauncher.settle(300);
            assertTrue(one[0] + " closes on 关闭", pictures.isFinishing());
        }
    }

    /**
     * The word review, back on screen after the exam is switched over it, counts the unlearned
     * words of the new exam (4 of 大学英语四级, then 10 of 大学英语六级).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void wordReviewCountsTheNewExamsUnlearnedWords() throws Exception {
        AppLauncher.install();
        ExamStatisticView.configExamSubject("4");
        // The cache is cleared after each choice so that the review reads the newly chosen exam's
        // words rather than data already loaded.
        ExamEntity.clearCache();
        ActivityController<WordReviewHomeActivity> review = Robolectric.buildActivity(WordReviewHomeActivity.class).setup();
        AppLauncher.settle(2000);
        assertTrue(AppLauncher.visibleTexts(review.get().findViewById(R.id.rl_title2)).contains("未学 4"));
        // Pausing and resuming stands for leaving the screen and coming back to it; the count must
        // move from 4 to 10 only through the resume.
        review.pause();
        // as the exam choice does
        ExamStatisticView.configExamSubject("6");
        ExamEntity.clearCache();
        review.resume();
        AppLauncher.settle(2000);
        assertTrue(AppLauncher.visibleTexts(review.get().findViewById(R.id.rl_title2)).contains("未学 10"));
    }

    /** A tap on the word review's 未学 title opens its unknown page, where the page tabs give way. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void wordReviewsUnlearnedTitleOpensTheUnknownPage() throws Exception {
        AppLauncher.install();
        ExamStatisticView.configExamSubject("4");
        ExamEntity.clearCache();
        Activity review = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), WordReviewHomeActivity.class));
        // "不会 0" is shown in the page tabs before the tap; after the unknown page opens, the tabs
        // give way and the text is no longer shown.
        assertTrue(AppLauncher.visibleTexts(review.getWindow().getDecorView()).contains("不会 0"));
        View unlearned = review.findViewById(R.id.rl_title2);
        assertEquals(unlearned, AppLauncher.touch(unlearned));
        AppLauncher.settle(500);
        assertEquals(WordReviewHomeView.Unknown_Page, ((WordReviewHomeView) review.findViewById(R.id.word_review_home_view)).currentPager);
        assertFalse(AppLauncher.visibleTexts(review.getWindow().getDecorView()).contains("不会 0"));
    }

    /** Laid out at the launcher's width, the view's tap area (rl_item) has room and holds the text. */
    public static boolean tapAreaHolds(View row, String text) {
        // The width is fixed at 1080 and the height left unspecified, so the row takes its natural
        // height; layout then gives it real bounds even if it was never attached.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View area = row.findViewById(R.id.rl_item);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on text that contains the given string,
        // searching the area and its descendants.
        area.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Both parts must hold: an area with no height would hold the text but could not be
        // tapped.
        return area.getHeight() > 0 && !found.isEmpty();
    }

    /** The review pages' sentence lists. */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // A RecyclerView is added and then also searched as a ViewGroup, so lists nested inside it
        // are collected too, in depth-first order.
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
