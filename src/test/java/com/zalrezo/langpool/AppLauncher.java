package com.zalrezo.langpool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.localserver.LocalServer;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: the app is created from its manifest, the activity named
 * by -Dlaunch.activity (SplashActivity by default, extras as -Dlaunch.extras=key=value,...) is
 * started, the views named by -Dlaunch.tap=id,text:shown text,... are tapped in turn, as a user would, and each
 * screen that it opens is followed (-Dlaunch.follow hops), printing the visible texts of every
 * screen it lands on. The permissions that the manifest asks for are granted, as the user allows them. The app is the manifest's; the local stand-in server
 * (stubs/server) starts first and the setting server|type-ip-address points the app at it.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        LocalServer.start(new File("stubs/server/content"));
        String name = System.getProperty("launch.activity", "ui.ki.SplashActivity");
        Intent intent = new Intent();
        intent.setClassName("com.zalrezo.langpool", name.startsWith("com.") ? name : "com.zalrezo.langpool." + name);
        String extras = System.getProperty("launch.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("launch.tap", "").split(",")));
        taps.removeAll(Arrays.asList(""));
        int hops = Integer.parseInt(System.getProperty("launch.follow", "3"));
        for (int i = 0; i <= hops && intent != null; i++) {
            Activity activity = start(intent);
            print(activity);
            while (!taps.isEmpty() && Shadows.shadowOf(activity).peekNextStartedActivity() == null) {
                String id = taps.remove(0);
                View view = id.startsWith("text:") ? clickableWithText(activity.getWindow().getDecorView(), id.substring(5))
                        : activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                System.out.println("-- tap " + id + (view == null ? " (not on this screen)" : ""));
                if (view != null) view.performClick();
                settle(Long.getLong("launch.settle", 8000));
                print(activity);
            }
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) System.out.println("  " + text);
    }

    /** Starts the activity of the intent and lets its main-thread and background work run for a while. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(Long.getLong("launch.settle", 8000));
        return controller.get();
    }

    /** Runs the main looper, timers included, while background threads finish their work. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The shown view whose text is the given one, or its nearest ancestor that takes taps. */
    private static View clickableWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            View v = view;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView
                    || v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
            if (v.hasOnClickListeners()) return v;
            View inRow = firstClickable(v);
            return inRow != null ? inRow : view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Within a list row, the first view that takes taps. */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Creates and binds a row through the list's own adapter, as the RecyclerView does when it scrolls there. */
    public static android.support.v7.widget.RecyclerView.ViewHolder row(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
