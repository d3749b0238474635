package com.zalrezo.langpool.ui.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The review player keeps its videos' answers hidden, and its 收起/展开 does not show them. A class of its own:
 * the word it marks stays marked in memory for the next test of a class, and WatchVideosJobTest's feed expects it unmarked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReviewPlayerExpandTest {

    @Test
    public void reviewExpandKeepsTheHiddenAnswerHidden() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        View feed = home.findViewById(R.id.mask_word_view);
        feed.findViewById(R.id.mark_area_view).findViewById(R.id.tv_1).performClick();
        feed.findViewById(R.id.rl_more).performClick();
        home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_review).performClick();
        Activity review = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        AppLauncher.settle(3000);
        assertFalse(review.findViewById(R.id.rl_desc).isShown());
        // the tools folded, then unfolded
        for (int i = 0; i < 2; i++) {
            AppLauncher.touch(review.findViewById(R.id.rl_expand));
            AppLauncher.settle(300);
        }
        assertTrue("the tools are unfolded", review.findViewById(R.id.ll_tool_area).isShown());
        assertFalse("the answer stays hidden", review.findViewById(R.id.rl_desc).isShown());
    }
}
