package com.zalrezo.langpool.ui.ki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: the consent, the exam choice and each tab of the
 * home. On each screen every shown control that shows a word or a picture has room, lies on the screen and takes a
 * touch at its centre, and each touch of the walk reaches the control it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

    @Test
    public void eachControlFromTheStartToTheHomeTabsIsOnTheScreenAndTakesItsTouch() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        List<String> faults = new ArrayList<>();
        Activity splash = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        check(splash, faults);
        touch(splash.findViewById(R.id.rl_ok), faults);
        AppLauncher.settle(5000);
        check(splash, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        RecyclerView rows = (RecyclerView) splash.findViewById(R.id.statistic_view).findViewById(R.id.rv);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppLauncher.visibleTexts(rows.getChildAt(i)).contains("大学英语四级")) touch(rows.getChildAt(i).findViewById(R.id.rl_item), faults);
        AppLauncher.settle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KiHomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = AppLauncher.start(next);
        check(home, faults);
        for (int tab : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_middle}) {
            touch(home.findViewById(tab), faults);
            AppLauncher.settle(3000);
            check(home, faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void touch(View control, List<String> faults) throws InterruptedException {
        String fault = AppLauncher.fault(control);
        if (!fault.isEmpty()) faults.add("the walk's touch of " + AppLauncher.name(control) + fault);
        else AppLauncher.touch(control);
    }

    /** Notes each shown control of the screen that shows a word or a picture and that a user can't touch. */
    private static void check(Activity screen, List<String> faults) {
        List<View> controls = new ArrayList<>();
        controls(screen.getWindow().getDecorView(), controls);
        for (View control : controls) {
            String fault = AppLauncher.fault(control);
            if (!fault.isEmpty()) faults.add(screen.getClass().getSimpleName() + ": " + AppLauncher.name(control) + fault);
        }
    }

    private static void controls(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.hasOnClickListeners() && shows(view)) controls.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) controls(((ViewGroup) view).getChildAt(i), controls);
    }

    /** Whether the view, or a shown view inside it, has a word or a picture of its own. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) return true;
        Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (picture != null || view.getBackground() != null) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }
}
