package com.zalrezo.langpool.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.update.InstallUpdateEntity;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J03: a word video marked in the home's video feed comes back in the feed's review player. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideosJobTest {

    @Test
    public void wordMarkedInTheFeedIsReviewedInTheVideoPlayer() throws Exception {
        InstallUpdateEntity.handleInstallDatabase(Robolectric.buildActivity(Activity.class).setup().get(), null);
        AppLauncher.settle(500);
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        View feed = home.findViewById(R.id.mask_word_view);
        assertTrue(AppLauncher.visibleTexts(feed).contains("apple 苹果"));

        // mark the word as a focus word, then open the player's settings and its review
        feed.findViewById(R.id.mark_area_view).findViewById(R.id.tv_1).performClick();
        feed.findViewById(R.id.rl_more).performClick();
        home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_review).performClick();
        Intent toReview = shadowOf(home).getNextStartedActivity();
        assertEquals(SPModuleVideoActivity.class.getName(), toReview.getComponent().getClassName());

        List<String> review = AppLauncher.visibleTexts(AppLauncher.start(toReview).findViewById(R.id.mask_word_view));
        assertTrue(review.toString(), review.contains("apple 苹果"));
        assertFalse(review.toString(), review.contains("orange 橙子"));
    }
}
