/*
 * Starts each activity declared in the app's manifest under Robolectric and gathers three kinds of
 * failure into one assertion. The first kind is a resource fault found in the thrown exception,
 * its causes or the log. The second is a lookup of an app id that the Lookups shadow records in
 * the shared missing list. The third is a list row whose binder needs views its layout lacks. Rows
 * are checked only for activities whose setup returned, by walking the decor view tree, and the
 * missing entries are appended after every activity has run.
 */
package com.zalrezo.langpool;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every activity of the manifest inflates its screen with no missing resource and no view of the wrong type,
 * finds every view that it looks up in its own screen, and the rows of its lists hold the views their binders use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensInflateTest.Lookups.class)
public class ScreensInflateTest {

    /**
     * Shared between the shadow and the test: it is filled during every activity's lookups and
     * never cleared, so it holds the entries of the whole run when the test appends it.
     */
    private static final List<String> missing = new ArrayList<>();

    /** Notes each id of the app that an activity looks up and its screen does not hold, with the line that asks. */
    @Implements(Activity.class)
    public static class Lookups extends ShadowActivity {
        @Implementation
        protected View findViewById(int id) {
            View found = super.findViewById(id);
            // Only ids whose top byte is 0x7f, the app package's resources, are reported. For
            // example, 0x7f0a0012 >>> 24 is 0x7f, while a framework id such as 0x01020002 gives
            // 0x01 and is ignored. The first stack frame in the app's package names the asking
            // line, skipping methods named "$" and this test's own classes, the shadow included;
            // the break keeps one entry per lookup.
            if (found == null && id >>> 24 == 0x7f)
                for (StackTraceElement e : new Throwable().getStackTrace())
                    if (e.getClassName().startsWith("com.zalrezo.langpool.") && !e.getMethodName().equals("$")
                            && !e.getClassName().startsWith(ScreensInflateTest.class.getName())) {
                        missing.add(e.getClassName() + ":" + e.getLineNumber() + " looks up "
                                + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + ", not in its screen");
                        break;
                    }
            // The result is returned unchanged, so the activity still sees null and behaves as it
            // would without the shadow.
            return found;
        }
    }

    @Test
    public void everyActivityInflatesItsScreen() throws Exception {
        LogUtil.flag = true;
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.zalrezo.langpool", PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Cleared for each activity so the log scan below only sees this activity's messages.
            ShadowLog.clear();
            String problem = null;
            Activity activity = null;
            try {
                Intent intent = new Intent().setClassName("com.zalrezo.langpool", info.name);
                // setup() drives the activity from creation through resume; if any step throws,
                // activity stays null and its rows are not checked.
                activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent).setup().get();
            } catch (Throwable t) {
                // The throwable itself is tried first, then its cause chain, stopping at the first
                // match; failures of any other kind are not reported.
                if (isResourceFault(t.toString())) problem = t.toString();
                for (Throwable c = t.getCause(); c != null && problem == null; c = c.getCause())
                    if (isResourceFault(c.toString())) problem = c.toString();
            }
            // The log is consulted only when no exception gave a fault, and its first matching
            // message is kept.
            for (ShadowLog.LogItem item : ShadowLog.getLogs())
                if (problem == null && item.msg != null && isResourceFault(item.msg)) problem = item.msg;
            if (problem != null) failures.add(info.name + ": " + problem);
            if (activity != null) checkRows(info.name, activity.getWindow().getDecorView(), failures);
        }
        // Lookups are appended after all activities, so the report lists resource and row failures
        // first.
        failures.addAll(missing);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * A plain text test on a thrown or logged message; "Binary XML" covers the inflation errors
     * that Android reports with the layout file's line.
     */
    private static boolean isResourceFault(String text) {
        return text.contains("InflateException") || text.contains("ClassCastException")
                || text.contains("Resources$NotFoundException") || text.contains("Binary XML");
    }

    /**
     * Creates and binds the rows of each list under view through its adapter. A row whose binding fails (the app
     * catches and logs it) until stand-ins fill the views that its holder looked up and did not find lacks, in its
     * layout, each of those views without which the binding fails again.
     */
    private static void checkRows(String screen, View view, List<String> failures) throws Exception {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            // At most 30 positions are checked per list: an adapter with 100 items checks
            // positions 0 to 29.
            for (int i = 0; i < Math.min(adapter.getItemCount(), 30); i++) {
                // Each position gets a fresh holder of its own view type, so the row's layout is
                // inflated as the list would inflate it.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                if (!bindingFails(adapter, holder, i)) continue;
                Map<Field, View> standIns = new LinkedHashMap<>();
                // Fields declared in the holder class and its superclasses up to
                // RecyclerView.ViewHolder are scanned, so views kept by a base holder count too;
                // ViewHolder's own fields are left alone.
                for (Class<?> c = holder.getClass(); c != RecyclerView.ViewHolder.class; c = c.getSuperclass())
                    for (Field field : c.getDeclaredFields()) {
                        field.setAccessible(true);
                        if (View.class.isAssignableFrom(field.getType()) && field.get(holder) == null) {
                            View standIn = standIn(field.getType(), view.getContext());
                            // A type without a public (Context) constructor gives null: the field
                            // stays null and is left out of the map, so it is never reported.
                            if (standIn != null) standIns.put(field, standIn);
                            field.set(holder, standIn);
                        }
                    }
                if (bindingFails(adapter, holder, i)) continue;
                for (Map.Entry<Field, View> standIn : standIns.entrySet()) {
                    standIn.getKey().set(holder, null);
                    if (bindingFails(adapter, holder, i))
                        failures.add(screen + ": row " + i + " of " + adapter.getClass().getSimpleName() + " lacks " + standIn.getKey().getName());
                    // Restored before the next field is tried, so each trial lacks exactly one
                    // view.
                    standIn.getKey().set(holder, standIn.getValue());
                }
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) checkRows(screen, ((ViewGroup) view).getChildAt(i), failures);
    }

    private static boolean bindingFails(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Cleared first so only this binding's log lines are scanned.
        ShadowLog.clear();
        try {
            adapter.bindViewHolder(holder, position);
        } catch (RuntimeException e) {
            // Only a NullPointerException counts as failing, whether thrown here or caught and
            // logged by the app; any other runtime exception is treated as a passing binding.
            return e instanceof NullPointerException;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg != null && item.msg.contains("NullPointerException")) return true;
        return false;
    }

    private static View standIn(Class<?> type, Context context) {
        try {
            // Needs a public constructor taking a Context; an abstract type, a missing constructor
            // or a throwing constructor all lead to null.
            View view = (View) type.getConstructor(Context.class).newInstance(context);
            // Layout params are set so a binder reading getLayoutParams() gets a
            // RelativeLayout.LayoutParams, which is also a MarginLayoutParams, rather than null.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
