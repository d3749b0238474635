package com.zalrezo.langpool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.localserver.LocalServer;

import java.io.File;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: the app is created from its manifest, the activity named
 * by -Dlaunch.activity (SplashActivity by default, extras as -Dlaunch.extras=key=value,...) is
 * started, the views named by -Dlaunch.tap=id,text:shown text,... are tapped in turn, as a user would (a list
 * is scrolled to a row off-screen; type:id=text types into an EditText; back presses back), and each
 * screen that it opens is followed (-Dlaunch.follow hops) and kept on a stack: a screen that finishes hands
 * its result to the one that started it. The visible texts (and toasts) of every screen it lands on are printed.
 * The permissions that the manifest asks for are granted, as the user allows them. The app is the manifest's; the local stand-in server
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
        // a screen other than the splash is reached in a later start: the first one installed the bundled content
        if (!name.endsWith("SplashActivity")) {
            install();
            com.zalrezo.langpool.ui.ki.KiMapView.refreshSubjectAllByAnyway();
        }
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("launch.tap", "").split(",")));
        taps.removeAll(Arrays.asList(""));
        int hops = Integer.parseInt(System.getProperty("launch.follow", "3"));
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
        screens.push(open(intent));
        requests.push(new ShadowActivity.IntentForResult(intent, -1));
        print(screens.peek().get());
        for (int followed = 0; ; ) {
            Activity activity = screens.peek().get();
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                if (followed++ == hops) break;
                if (activity.isFinishing()) {
                    screens.pop().pause().stop().destroy();
                    requests.pop();
                } else screens.peek().pause().stop();
                screens.push(open(next.intent));
                requests.push(next);
                print(screens.peek().get());
            } else if (activity.isFinishing()) {
                // Back to the screen that started it, which gets its result (if it asked for one) as it resumes.
                if (screens.size() == 1) break;
                ActivityController<? extends Activity> finished = screens.pop().pause();
                ShadowActivity.IntentForResult request = requests.pop();
                screens.peek().restart();
                if (request.requestCode >= 0) Shadows.shadowOf(screens.peek().get()).callOnActivityResult(request.requestCode,
                        Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
                screens.peek().resume();
                finished.stop().destroy();
                settle(Long.getLong("launch.settle", 8000));
                print(screens.peek().get());
            } else if (taps.isEmpty()) {
                break;
            } else {
                String id = taps.remove(0);
                View view = id.equals("back") ? activity.getWindow().getDecorView()
                        : id.startsWith("text:") ? scrolledTo(activity.getWindow().getDecorView(), id.substring(5))
                        : activity.findViewById(activity.getResources().getIdentifier(id.replaceAll("^type:|=.*", ""), "id", activity.getPackageName()));
                System.out.println("-- tap " + id + (view == null ? " (not on this screen)" : ""));
                if (id.equals("back")) {
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (id.startsWith("type:") && view != null) {
                    view.requestFocus();
                    ((TextView) view).setText(id.substring(id.indexOf('=') + 1));
                } else if (view != null) view.performClick();
                settle(Long.getLong("launch.settle", 8000));
                print(activity);
            }
        }
    }

    private static int toasts;

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) System.out.println("  " + text);
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    /** Starts the activity of the intent and lets its main-thread and background work run for a while. */
    public static Activity start(Intent intent) throws Exception {
        return open(intent).get();
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(Long.getLong("launch.settle", 8000));
        return controller;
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

    /** As clickableWithText, scrolling each shown list row by row until the row that holds the text is laid out. */
    private static View scrolledTo(View root, String text) throws InterruptedException {
        View found = clickableWithText(root, text);
        for (View list : lists(root, new ArrayList<View>()))
            for (int p = 0; found == null && p < (list instanceof AbsListView ? ((AbsListView) list).getCount()
                    : ((RecyclerView) list).getAdapter().getItemCount()); p++) {
                if (list instanceof AbsListView) ((AbsListView) list).setSelection(p);
                else ((RecyclerView) list).scrollToPosition(p);
                settle(0);
                found = clickableWithText(list, text);
            }
        return found;
    }

    private static List<View> lists(View view, List<View> lists) {
        if (view.getVisibility() != View.VISIBLE) return lists;
        if (view instanceof AbsListView || view instanceof RecyclerView) lists.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), lists);
        return lists;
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

    /** Installs the bundled content, as the first start does, from a plain host activity, which it returns. */
    public static Activity install() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.zalrezo.langpool.data.update.InstallUpdateEntity.handleInstallDatabase(host, null);
        settle(500);
        return host;
    }

    /** Installs the bundled content, chooses the exam and opens the home on its middle tab. */
    public static com.zalrezo.langpool.ui.ki.KiHomeActivity middleTab(String exam) throws InterruptedException {
        install();
        com.zalrezo.langpool.ui.language.exam.ExamStatisticView.configExamSubject(exam);
        com.zalrezo.langpool.ui.ki.KiHomeActivity home = Robolectric.buildActivity(com.zalrezo.langpool.ui.ki.KiHomeActivity.class).setup().get();
        home.clickNavButton(com.zalrezo.langpool.ui.ki.KiHomeActivity.Fragment_Middle);
        settle(3000);
        return home;
    }

    /** The first view of the given type in the tree. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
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

    /** The texts of every row, each created and bound through the list's own adapter as when it scrolls there. */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) texts.addAll(visibleTexts(row(list, i).itemView));
        return texts;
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
