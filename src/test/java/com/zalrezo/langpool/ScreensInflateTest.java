package com.zalrezo.langpool;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.zalrezo.langpool.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest inflates its screen with no missing resource and no view of the wrong type. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    @Test
    public void everyActivityInflatesItsScreen() throws Exception {
        LogUtil.flag = true;
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.zalrezo.langpool", PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            ShadowLog.clear();
            String problem = null;
            try {
                Intent intent = new Intent().setClassName("com.zalrezo.langpool", info.name);
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent).setup();
            } catch (Throwable t) {
                if (isResourceFault(t.toString())) problem = t.toString();
                for (Throwable c = t.getCause(); c != null && problem == null; c = c.getCause())
                    if (isResourceFault(c.toString())) problem = c.toString();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogs())
                if (problem == null && item.msg != null && isResourceFault(item.msg)) problem = item.msg;
            if (problem != null) failures.add(info.name + ": " + problem);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static boolean isResourceFault(String text) {
        return text.contains("InflateException") || text.contains("ClassCastException")
                || text.contains("Resources$NotFoundException") || text.contains("Binary XML");
    }
}
