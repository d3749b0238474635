/*
 * Drives the word quiz and its neighbouring screens under Robolectric on a fixed 411×891dp screen.
 * The main test opens SubjectQAHomeActivity through the middle tab's word test and checks the
 * embedded question view choice by choice. It then starts the expression test and the memory
 * screen directly with intents built on the previous activity. Each step reads the state the step
 * before it left, so the order of taps matters. The text helper reads a TextView's string by id
 * for the equality checks.
 */
package com.zalrezo.langpool.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrezo.langpool.AppLauncher.find;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The middle tab's word test opens the word quiz on its first question with its choices; a wrong
 * choice leaves the answer hidden, the right one shows it, and a swipe up brings the next question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WordQuizJobTest {

    @Test
    public void wordTestAsksTheShippedQuestions() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        // clickItem with "event-test" goes through the navigation view's own event path instead of
        // a tap, and it must start an activity, or getNextStartedActivity returns null and start
        // fails.
        find(home.getWindow().getDecorView(), ExamWordNavigationView.class).clickItem("event-test", "", 0);
        Activity quiz = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        // Checking the class first makes a wrong screen fail here, not as a confusing null from
        // the id lookups below.
        assertEquals(SubjectQAHomeActivity.class, quiz.getClass());

        // The question view is found by its class, so every id below is looked up inside it rather
        // than across the whole window.
        SPQAEmbeddedView question = find(quiz.getWindow().getDecorView(), SPQAEmbeddedView.class);
        assertEquals("apple 是什么意思？", text(question, R.id.tv_caption));
        assertEquals("苹果", text(question, R.id.tv_text1));
        assertEquals("橙子", text(question, R.id.tv_text2));
        assertTrue("the D choice has its room", question.findViewById(R.id.rl_item4).getHeight() > 0);
        // rl_item2 holds 橙子, a wrong answer to the apple question, so ll_detail must stay GONE
        // afterwards.
        question.findViewById(R.id.rl_item2).performClick();
        AppLauncher.settle(300);
        assertEquals(View.GONE, question.findViewById(R.id.ll_detail).getVisibility());
        assertTrue("the C and D rows keep their room after a choice", question.findViewById(R.id.rl_item3).getHeight() > 0
                && question.findViewById(R.id.rl_item4).getHeight() > 0);
        // rl_item1 holds 苹果, the right answer, which is what turns ll_detail VISIBLE.
        question.findViewById(R.id.rl_item1).performClick();
        AppLauncher.settle(300);
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_detail).getVisibility());
        assertTrue("the answer and the marks have their room", question.findViewById(R.id.ll_detail).findViewById(R.id.rl_1).getHeight() > 0
                && question.findViewById(R.id.mark_area_view).getHeight() > 0);

        // slideUpwards is called on the view itself, bypassing touch dispatch, unlike the finger
        // drags used on the other screens.
        question.slideUpwards();
        AppLauncher.settle(1000);
        assertEquals("orange 是什么意思？", text(question, R.id.tv_caption));
        // On the orange question the third choice is 红色, so the choice rows are refilled for each
        // question rather than carried over.
        assertEquals("红色", text(question, R.id.tv_text3));

        // a swipe past the last question shows its hint, with its room, over the question
        question.slideUpwards();
        AppLauncher.settle(300);
        // The parent of hint_view is checked, because the room and the text belong to the
        // container that holds the hint.
        View hint = (View) quiz.findViewById(R.id.hint_view).getParent();
        assertTrue("the past-last hint has its room", hint.isShown() && hint.getHeight() > 0
                && AppLauncher.visibleTexts(hint).toString().contains("已经是最后一个了"));
        // the expression test of a word list: after 显示答案 reveals the word's rows, 不会/模糊/会 keep their room
        Activity test = AppLauncher.start(new android.content.Intent(quiz, com.zalrezo.langpool.ui.language.exam.ExpressionTestActivity.class)
                .putStringArrayListExtra("expression_list", new java.util.ArrayList<>(java.util.Arrays.asList("apple", "orange"))).putExtra("seq", 0));
        AppLauncher.touch(test.findViewById(R.id.tv_action));
        AppLauncher.settle(1000);
        View unknown = test.findViewById(R.id.mark_area_view).findViewById(R.id.tv_1);
        // The ternary turns a zero-height row into a comparison with null, which fails; a row with
        // height must also be the view that takes the touch.
        assertEquals(unknown, unknown.getHeight() > 0 ? AppLauncher.touch(unknown) : null);
        // a swipe up on the test's rows moves on to the next word
        AppLauncher.finger(test.findViewById(R.id.expression_test_view), 0, -0.4f, 0);
        AppLauncher.settle(1000);
        // The list has two words and starts at seq 0, so it shows 1/2 first, and one swipe brings
        // 2/2.
        assertEquals("2/2 复习", text(test.getWindow().getDecorView(), R.id.tv_seq));

        // the memory screen lists the voice list's words below its tool bar, each with room; a tapped row opens its word
        Activity memory = AppLauncher.start(new android.content.Intent(test, com.zalrezo.langpool.ui.language.exam.old.MemoryActivity.class));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position 0 must already be bound when the memory screen is started.
        android.support.v7.widget.RecyclerView words = memory.findViewById(R.id.memory_list_view).findViewById(R.id.rv_list);
        View apple = words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertTrue("the tool bar and the words have their room", memory.findViewById(R.id.tool_area_view).findViewById(R.id.iv_third).getHeight() > 0
                && "apple".equals(((TextView) apple).getText().toString()) && apple.getHeight() > 0);
        // The touch lands on the title's parent, so it is the row's own click that opens the word.
        assertEquals(apple.getParent(), AppLauncher.touch(apple));
        AppLauncher.settle(300);
        // Only the class name of the started intent is checked; ExpressionHomeActivity itself is
        // never launched here.
        assertEquals(com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity.class.getName(), shadowOf(memory).getNextStartedActivity().getComponent().getClassName());
        // 形象记忆, chosen in the category panel, lists its words with their picture hints
        AppLauncher.touch(memory.findViewById(R.id.tool_area_view).findViewById(R.id.iv_first));
        AppLauncher.settle(300);
        android.support.v7.widget.RecyclerView categories = memory.findViewById(R.id.memory_category_view).findViewById(R.id.rv_section_list);
        AppLauncher.touch(categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_text));
        AppLauncher.settle(300);
        // The hint is read from the same words list captured earlier, so the category change must
        // refill that list in place.
        assertTrue(AppLauncher.visibleTexts(words).contains("想象一个又红又圆的苹果挂在树上。"));
    }

    @Test
    public void memoryCategoryPanelShowsTheReturnIcon() throws Exception {
        // The activity that install returns is used only as the context of the intent.
        Activity host = AppLauncher.install();
        Activity memory = AppLauncher.start(new android.content.Intent(host, com.zalrezo.langpool.ui.language.exam.old.MemoryActivity.class));
        View first = memory.findViewById(R.id.tool_area_view).findViewById(R.id.iv_first);
        AppLauncher.touch(first);
        AppLauncher.settle(300);
        // sameAs compares pixel data. Both drawables must be BitmapDrawable, or the casts throw.
        android.graphics.Bitmap list = ((android.graphics.drawable.BitmapDrawable) memory.getDrawable(R.mipmap.list_noframe_normal)).getBitmap();
        assertTrue("the category panel's first button returns, so it shows no list icon",
                !((android.graphics.drawable.BitmapDrawable) first.getBackground()).getBitmap().sameAs(list));
    }

    @Test
    public void backOnTheNetworkDictionaryReturnsToTheWord() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        find(home.getWindow().getDecorView(), ExamWordNavigationView.class).clickItem("event-test", "", 0);
        Activity quiz = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        // The pages run question, word page, network dictionary, so two left swipes end on index
        // 2.
        android.support.v4.view.ViewPager pages = quiz.findViewById(R.id.vp_selected);
        // two swipes left: the word's page, then its network dictionary
        for (int i = 0; i < 2; i++) {
            // Each drag moves 0.6 of the pager's width, which is enough to change the page; the
            // settle lets the scroll finish before the next drag.
            AppLauncher.finger(pages, -0.6f, 0, 0);
            AppLauncher.settle(1000);
        }
        assertEquals(2, pages.getCurrentItem());
        AppLauncher.touch(find(pages, com.zalrezo.langpool.ui.common.web.SPWebOneView.class).findViewById(R.id.rl_back));
        AppLauncher.settle(1000);
        // 返回 in the dictionary's web view steps the pager back by one page, from 2 to 1, and does
        // not leave the quiz.
        assertEquals("返回 on the dictionary goes back to the word's page", 1, pages.getCurrentItem());
    }

    /**
     * A missing id makes this throw a NullPointerException, and a view that is not a TextView
     * makes it throw a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
