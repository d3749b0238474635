/*
 * Checks the back key on VoiceVideoHomeActivity's fourth tab. The test opens the screen with
 * subject and module extras, taps the fourth nav tab, and finds the pager page now shown. It opens
 * that page's web view setting area through rl_more, then sends a back key down and up. Back must
 * close the area and leave the activity running. The shown helper picks the pager's current page
 * by the page's left edge.
 */
package com.zalrezo.langpool.ui.language.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The voice videos (VoiceVideoHomeActivity, as the funny videos' 更多 opens it): on its fourth
 * tab, 不同口音, back first closes the area open on the tab's video page, as on the other tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VoiceVideoHomeJobTest {

    @Test
    public void backOnTheFourthTabClosesItsOpenAreaFirst() throws Exception {
        AppLauncher.install();
        Activity videos = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), VoiceVideoHomeActivity.class)
                .putExtra("subject", "chinese-english").putExtra("module-name", "voicesentence"));
        // The tab is touched inside page_nav_bar, because rl_fourth is looked up from that bar.
        AppLauncher.touch(videos.findViewById(R.id.page_nav_bar).findViewById(R.id.rl_fourth));
        AppLauncher.settle(1000);
        // shown returns null when no child sits at the current item's offset, and the next line
        // would then throw.
        View page = shown((ViewPager) videos.findViewById(R.id.vp_selected));
        page.findViewById(R.id.web_view).findViewById(R.id.rl_more).performClick();
        AppLauncher.settle(300);
        View area = page.findViewById(R.id.web_view).findViewById(R.id.rl_setting_area);
        assertTrue(area.isShown());
        // Both down and up are dispatched, as a real key press sends them.
        videos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        videos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(300);
        // The OR makes the assertion fail if the area is still shown or if the screen began
        // finishing.
        assertFalse("back closes the page's open area, not the screen", area.isShown() || videos.isFinishing());
    }

    /** The pager's page of its current item. */
    private static View shown(ViewPager pager) {
        // The current page's left edge equals current item times pager width; for example, item 3
        // in a 1000 px wide pager sits at left 3000.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        // Reached when no child is at that offset.
        return null;
    }
}
