package com.zalrezo.langpool.ui.common.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.word.WordCardActivity;
import com.zalrezo.langpool.ui.language.word.WordCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The word card screen stacks its words as cards, each sounding its word when on top; a swipe to the left throws the top one out and marks it done. */
@RunWith(RobolectricTestRunner.class)
public class CardSlidePanelTest {

    @Test
    public void swipingTheTopWordCardLeftMarksItDoneAndShowsTheNext() throws Exception {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordCardActivity.class)
                .putExtra("string-list", new ArrayList<>(Arrays.asList("apple", "banana", "cherry", "dog")))
                .putExtra("seq", 0);
        Activity activity = Robolectric.buildActivity(WordCardActivity.class, intent).setup().get();
        CardSlidePanel panel = activity.findViewById(R.id.card_panel);
        assertTrue(AppLauncher.visibleTexts(top(panel)).contains("apple"));
        AppLauncher.settle(3000);
        assertTrue("card 1 sounds its word at open", sounded(played, "apple"));

        swipe(panel, -panel.getWidth() * 0.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppLauncher.settle(3000);
        assertTrue("card 2 sounds its word", sounded(played, "banana"));

        assertTrue(WordCardView.isDone("apple"));
        assertFalse(WordCardView.isDone("banana"));
        assertTrue(AppLauncher.visibleTexts(top(panel)).contains("banana"));
        // 会 has its room below the cards and takes its own tap, which marks banana known
        View done = activity.findViewById(R.id.done_area_view), know = done.findViewById(R.id.tv_1);
        assertTrue("the cards end above the marks", panel.getBottom() <= done.getTop() && "会".contentEquals(((android.widget.TextView) know).getText()));
        assertEquals(know, AppLauncher.touch(know));
        AppLauncher.settle(0);
        assertTrue(WordCardView.isSimple("banana"));
        // and the marked word gives way to the next one, with its count
        assertTrue(AppLauncher.visibleTexts(top(panel)).contains("cherry") && "3/4".contentEquals(((android.widget.TextView) activity.findViewById(R.id.tv_range)).getText()));
        // 目录 opens the index, which lists the words
        AppLauncher.touch(activity.findViewById(R.id.bn_more));
        AppLauncher.settle(0);
        View index = activity.findViewById(R.id.content_index_view);
        assertTrue("目录 shows the index with the words", index.getHeight() > 0 && AppLauncher.visibleTexts(index).containsAll(Arrays.asList("apple", "banana")));
    }

    /** Whether the player was handed the word's sound, by the name that the cards play it from, as fetched from the server. */
    private static boolean sounded(List<String> played, String word) {
        String name = ExpressionHomeView.makeParagraphListAutoAudio(word, false).get(0).getAudioFileName();
        return played.contains(SPDataBase.pathOfAudio("ee", name) + name);
    }

    private static View top(ViewGroup panel) {
        return panel.getChildAt(panel.getChildCount() - 1);
    }

    private static void swipe(View view, float dx) {
        float x = view.getWidth() * 0.8f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
