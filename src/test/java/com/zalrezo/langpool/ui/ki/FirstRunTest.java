/*
 * Runs the first and second start of SplashActivity: consent, install of the bundled database, the
 * exam subject choice, and KiHomeActivity's five tabs each showing a shipped text. It then deletes
 * the stored exam subject file and starts the splash again, expecting no consent, a direct start
 * of the home and no new subject file. texts() lays out every visible RecyclerView at 320 by 20000
 * px before collecting visible texts, so rows far down a list are bound and can be found.
 */
package com.zalrezo.langpool.ui.ki;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.update.InstallUpdateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * The splash shows this sentence only while consent is still needed; its absence on the second
     * start shows the earlier choice was kept.
     */
    private static final String CONSENT = "如您点击同意，则视为您同意该协议及政策的全部内容";

    @Test
    public void firstStartInstallsTheBundleAndOpensHomeAndSecondStartSkipsTheInstall() throws Exception {
        // A device with free storage, where the manifest's normal permissions are granted.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        Activity splash = AppLauncher.start(splashIntent());
        assertTrue(texts(splash.getWindow().getDecorView()).contains(CONSENT));
        splash.findViewById(R.id.rl_ok).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pb_loading).getVisibility());
        // The install is given 5000 ms of settling, after which isNeedInstallDatabase must report
        // it done.
        AppLauncher.settle(5000);
        assertFalse(InstallUpdateEntity.isNeedInstallDatabase());

        // With no exam subject stored, the splash offers the shipped ones.
        View choice = splash.findViewById(R.id.statistic_view);
        assertTrue(texts(choice).contains("大学英语六级"));
        RecyclerView rows = (RecyclerView) choice.findViewById(R.id.rv);
        // Only laid-out children are searched here; the texts() call above has already made this
        // list tall enough to hold the 四级 row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppLauncher.visibleTexts(rows.getChildAt(i)).contains("大学英语四级")) {
                rows.getChildAt(i).findViewById(R.id.rl_item).performClick();
            }
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KiHomeActivity.class.getName(), next.getComponent().getClassName());

        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(next);
        assertFalse("the home shows no loading spinner over its tabs", home.findViewById(R.id.rl_loading).isShown());
        assertTab(home, KiHomeActivity.Fragment_Middle, "\"水果\" 单词家族");
        assertTab(home, KiHomeActivity.Fragment_1, "apple 苹果");
        assertTab(home, KiHomeActivity.Fragment_2, "怎样练听力");
        assertTab(home, KiHomeActivity.Fragment_3, "听力入门");
        assertTab(home, KiHomeActivity.Fragment_4, "共 4个词汇");

        File examSubjects = new File(SPDataBase.examSubjectFilePathAndName("chinese-english"));
        // delete() returns true only if the file existed, which proves the first run wrote it.
        assertTrue(examSubjects.delete());
        Activity again = AppLauncher.start(splashIntent());
        assertFalse(texts(again.getWindow().getDecorView()).contains(CONSENT));
        assertEquals(KiHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The second start goes to the home without writing the subject file again.
        assertFalse(examSubjects.exists());
    }

    private static Intent splashIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    private static void assertTab(KiHomeActivity home, int tab, String shipped) throws Exception {
        // Tabs are switched through clickNavButton with the Fragment_ constants, not through a
        // touch.
        home.clickNavButton(tab);
        AppLauncher.settle(3000);
        String texts = texts(home.getWindow().getDecorView());
        assertTrue("tab " + tab + " shows " + texts, texts.contains(shipped));
    }

    /** Visible texts, with each RecyclerView laid out tall enough to bind all of its rows. */
    private static String texts(View view) {
        expand(view);
        return String.join("\n", AppLauncher.visibleTexts(view));
    }

    private static void expand(View view) {
        // Hidden branches are skipped, so lists on hidden tabs keep their own layout.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            // EXACTLY specs force this size whatever the parent allows; measure must come before
            // layout.
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 320, 20000);
        }
        if (view instanceof ViewGroup) {
            // Recursion also enters a RecyclerView's own children, so a list nested in a row is
            // expanded too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) expand(((ViewGroup) view).getChildAt(i));
        }
    }
}
