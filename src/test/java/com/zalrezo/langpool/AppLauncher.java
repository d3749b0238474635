package com.zalrezo.langpool;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.localserver.LocalServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app in its host, Robolectric: the app is created from its manifest, the activity named
 * by -Dlaunch.activity (SplashActivity by default, extras as -Dlaunch.extras=key=value,key:int=3,...) is
 * started, the views named by -Dlaunch.tap=id,text:shown text,... are tapped in turn, as a user would (a touch at
 * the view's centre, which the view on top there takes; a list is scrolled to a row off-screen, text:shown text#n
 * taps the n-th list row that shows it; of two views that match, the one on the screen is taken; type:id=text types into
 * an EditText; swipe:id=up|down|left|right drags a finger that way across the view; long:id holds a finger on it past
 * the long-press time; back presses back; clip:text puts the text on the clipboard, as copying elsewhere does;
 * start:ui.X?key=value;key2:int=3 opens another screen of the app in the same run, as the user opens it; an id or text:
 * step looks in the topmost open dialog or PopupWindow first), and
 * each screen that it opens is followed (-Dlaunch.follow hops; one of another app, a browser's page, is printed, not followed) and kept on a stack: a screen that finishes hands
 * its result to the one that started it. The visible texts (and toasts, dialogs, PopupWindows, the URLs that its WebViews load)
 * of every screen it lands on are printed, each text marked where it has no room on the screen or lies off it; a view
 * with no room is not tapped.
 * The permissions that the manifest asks for are granted, as the user allows them, and a screen that asks for
 * one gets the answer allowed. The host's part of services, microphone and WebView is in the shadows below, which
 * the tests share; its player knows the length of a sound file. The app is the manifest's; the local stand-in server
 * (stubs/server) starts first and the setting server|type-ip-address points the app at it.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class, qualifiers = "w360dp-h740dp",
        shadows = {AppLauncher.ServiceHost.class, AppLauncher.FrameAlignedAudioRecord.class, AppLauncher.TitledWebView.class,
                AppLauncher.EndingInterpolator.class})
public class AppLauncher {

    /**
     * The host's part for the manifest's services: the first start or bind of one creates a real instance whose
     * binder a bind connects to, and each start hands it its start command on the main thread, as on a device
     * (before the bind that follows the start connects).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ServiceHost extends ShadowContextImpl {
        private static final Map<String, Service> services = new HashMap<>();
        private static Application app;
        private static int startId;

        @Implementation
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            final Service service = running(intent);
            if (service != null) new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, ++startId));
            return name;
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            running(intent);
            return super.bindService(intent, connection, flags);
        }

        private static Service running(Intent intent) {
            if (app != RuntimeEnvironment.getApplication()) services.clear();
            app = RuntimeEnvironment.getApplication();
            if (intent.getComponent() == null) return null;
            Service service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                try {
                    app.getPackageManager().getServiceInfo(intent.getComponent(), 0);
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().get();
                } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                    return null; // not a service of the manifest
                }
                services.put(intent.getComponent().getClassName(), service);
                Shadows.shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
            }
            return service;
        }
    }

    /**
     * The microphone. Robolectric's AudioRecord gives a minimum buffer of 22050 bytes for any 16-bit input, which the
     * stereo frame size (4) rejects; and a read takes as long as its bytes of (silent) 16-bit sound last, as a microphone's.
     */
    @Implements(AudioRecord.class)
    public static class FrameAlignedAudioRecord {
        @RealObject private AudioRecord real;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return sampleRate;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                Thread.sleep(sizeInBytes * 1000L / (real.getSampleRate() * real.getChannelCount() * 2));
            } catch (InterruptedException e) {
                return 0;
            }
            return sizeInBytes;
        }
    }

    /**
     * The page that the WebView loads reports its title to the WebChromeClient, as a browser's page does: the title
     * that titles holds for its URL, else the page's own title read from the net, else its URL, as for a page without one;
     * then the load ends (progress 100, the WebViewClient's onPageFinished).
     * The WebView takes the frame its layout gives it and the touches on it, as a phone's web view does.
     */
    @Implements(WebView.class)
    public static class TitledWebView extends ShadowWebView {
        public static final Map<String, String> titles = new HashMap<>();
        /** The URLs that WebViews were asked to load, not yet printed. */
        private static final List<String> asked = new ArrayList<>();
        @RealObject private WebView real;

        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            asked.add(url);
            if (url.startsWith("javascript:")) return;
            new Thread(() -> {
                String title = titles.containsKey(url) ? titles.get(url) : titleOf(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(real, title);
                    // and the load ends, as a phone's does
                    if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(real, 100);
                    if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
                });
            }).start();
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }

        @Implementation(methodName = "onTouchEvent")
        protected boolean takeTouch(MotionEvent event) {
            return true;
        }

        @ForType(value = View.class, direct = true)
        interface ViewFrame {
            boolean setFrame(int left, int top, int right, int bottom);
        }

        private static String titleOf(String url) {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                try (InputStream in = connection.getInputStream()) {
                    Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(new String(in.readAllBytes(), "UTF-8"));
                    if (title.find()) return title.group(1).trim();
                }
            } catch (Exception e) {
                // not reachable: the page shows no title of its own
            }
            return url;
        }
    }

    /**
     * A scroll bar's fade ends: the host's interpolator never reaches its end, so a drawn scroll bar would fade, and its
     * window draw again at once, for good.
     */
    @Implements(android.graphics.Interpolator.class)
    public static class EndingInterpolator {
        @Implementation
        protected android.graphics.Interpolator.Result timeToValues(int msec, float[] values) {
            return android.graphics.Interpolator.Result.FREEZE_END;
        }
    }

    /** Whether the screens opened are drawn, as on a phone: in the launcher's run (the tests' screens are not). */
    private static boolean drawn;

    @Test
    public void launch() throws Exception {
        drawn = true;
        phoneFrames();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        LocalServer.start(new File("stubs/server/content"));
        ShadowMediaPlayer.setMediaInfoProvider(AppLauncher::mediaInfo);
        String name = System.getProperty("launch.activity", "ui.ki.SplashActivity");
        Intent intent = intent(name, System.getProperty("launch.extras", "").split(","));
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // a screen other than the splash is reached in a later start: the first one installed the bundled content,
        // and the splash fetches the publish list, as SplashActivity.checkUpdatePublishList does
        if (!name.endsWith("SplashActivity")) {
            Activity host = install();
            com.zalrezo.langpool.ui.ki.KiMapView.refreshSubjectAllByAnyway();
            if (!com.zalrezo.langpool.data.common.SettingEntity.isAppExpired()
                    && com.zalrezo.langpool.data.update.PublishListEntity.isNeedUpdatePublishList()) {
                com.zalrezo.langpool.data.update.PublishListEntity.downloadPublishList(host, null);
                settle(1000);
            }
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
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                // the system asks for the permissions: the user taps allow
                ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                settle(Long.getLong("launch.settle", 8000));
                print(activity);
            } else if (next != null && (next.intent.getComponent() == null || !app.getPackageName().equals(next.intent.getComponent().getPackageName()))) {
                // a screen of another app (a browser's page, say): shown, not followed
                System.out.println("  view: " + (next.intent.getData() != null ? next.intent.getData() : next.intent.toUri(0)));
            } else if (next != null) {
                if (followed++ == hops) break;
                if (activity.isFinishing()) {
                    screens.pop().pause().stop().destroy();
                    requests.pop();
                } else screens.peek().pause().stop();
                screens.push(open(next.intent));
                requests.push(next);
                print(screens.peek().get());
            } else if (activity.isFinishing() && screens.size() > 1) {
                // Back to the screen that started it, which gets its result (if it asked for one) as it resumes.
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
                if (id.startsWith("clip:")) {
                    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", id.substring(5)));
                    System.out.println("-- " + id);
                    continue;
                }
                if (id.startsWith("start:")) {
                    // start:ui.X?key=value;key2:int=3 opens another screen of the app in this run, as the user opens it from the host
                    // (or, where the only screen has finished, from the app's own context in a new task, as the host does)
                    String[] screen = id.substring(6).split("\\?", 2);
                    Intent start = intent(screen[0], screen.length > 1 ? screen[1].split(";") : new String[0]);
                    if (activity.isFinishing()) app.startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    else activity.startActivity(start);
                    System.out.println("-- " + id);
                    continue;
                }
                if (activity.isFinishing()) {
                    System.out.println("-- tap " + id + " (no screen open)");
                    break;
                }
                // swipe:<view>=up|down|left|right drags a finger that way across the view; long:<view> holds it there
                String target = id.startsWith("swipe:") ? id.substring(6, id.lastIndexOf('=')) : id.startsWith("long:") ? id.substring(5) : id;
                // in the topmost window that holds it: an open dialog or PopupWindow over the screen, else the screen
                View view = id.equals("back") ? activity.getWindow().getDecorView() : null;
                for (View window : windows(activity))
                    if (view == null) view = target.startsWith("text:") ? scrolledTo(window, target.substring(5))
                            : onScreenFirst(withId(window, activity.getResources().getIdentifier(target.replaceAll("^type:|=.*", ""), "id", activity.getPackageName()), new ArrayList<>()));
                boolean noRoom = view != null && !id.equals("back") && mark(view).startsWith(" [0 high");
                String way = id.startsWith("swipe:") ? id.substring(id.lastIndexOf('=') + 1) : "";
                View taken = view == null || noRoom || id.equals("back") || id.startsWith("type:") ? view
                        : finger(view, way.equals("left") ? -0.4f : way.equals("right") ? 0.4f : 0, way.equals("up") ? -0.4f : way.equals("down") ? 0.4f : 0,
                        id.startsWith("long:") ? android.view.ViewConfiguration.getLongPressTimeout() * 2 : 0);
                System.out.println("-- tap " + id + (view == null ? " (not on this screen)" : noRoom ? " (no room on the screen)"
                        : taken != view ? " (taken by " + (taken == null ? "nothing" : name(taken)) + ")" : ""));
                if (noRoom) {
                    continue;
                } else if (id.equals("back")) {
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (id.startsWith("type:") && view != null) {
                    view.requestFocus();
                    ((TextView) view).setText(id.substring(id.indexOf('=') + 1));
                }
                settle(Long.getLong("launch.settle", 8000));
                print(activity);
            }
        }
    }

    /** The intent that opens the named screen of the app (ui.X, or the full class name) with the extras key=value, key:int=3, ... */
    private static Intent intent(String name, String[] extras) {
        Intent intent = new Intent();
        intent.setClassName("com.zalrezo.langpool", name.startsWith("com.") ? name : "com.zalrezo.langpool." + name);
        for (String pair : extras) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            // a key may name its type, as the screens' openers put it: key:int=3, key:boolean=true, key:list=a|b
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "";
            key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
            if (type.equals("int")) intent.putExtra(key, Integer.parseInt(value));
            else if (type.equals("boolean")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (type.equals("list")) intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split("\\|"))));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    /** The windows of the screen, topmost first: the dialogs and PopupWindows open over it, then its own. */
    private static List<View> windows(Activity activity) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        windows = new ArrayList<>(windows.subList(windows.indexOf(activity.getWindow().getDecorView()), windows.size()));
        Collections.reverse(windows);
        return windows;
    }

    private static int toasts;
    /** The texts last printed of each dialog and PopupWindow that is open. */
    private static final Map<Object, String> opened = new HashMap<>();

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, true);
        for (String text : texts) System.out.println("  " + text);
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        shoot(activity);
        toasts = ShadowToast.shownToastCount();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null) printOpened("dialog", latest, latest.isShowing(), latest.getWindow().getDecorView());
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null) printOpened("popup", popup, popup.isShowing(), popup.getContentView());
        for (String url : TitledWebView.asked) System.out.println("  web: " + url);
        TitledWebView.asked.clear();
    }

    /** Prints the texts of a dialog or PopupWindow (as kind: a | b) when it opens, and again when they change. */
    private static void printOpened(String kind, Object window, boolean showing, View view) {
        if (!showing || view == null) { // a closed spinner's drop-down keeps no content view
            opened.remove(window);
            return;
        }
        String texts = String.join(" | ", visibleTexts(view));
        if (!texts.equals(opened.put(window, texts))) System.out.println("  " + kind + ": " + texts);
    }

    private static int shots;

    /**
     * With -Dlaunch.shots=dir: a picture of the screen as printed, its dialogs and PopupWindows drawn over it, into
     * dir/NN-Screen.png, and the place and size on the screen of each shown view, in the tree's order, printed as "| ".
     */
    private static void shoot(Activity activity) {
        String dir = System.getProperty("launch.shots");
        if (dir == null) return;
        View screen = activity.getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(picture);
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            int[] at = new int[2];
            windows.get(i).getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            windows.get(i).draw(canvas);
            canvas.restore();
        }
        new File(dir).mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            System.out.println("  (no picture: " + e + ")");
        }
        for (View window : windows) place(window, "");
    }

    private static void place(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        System.out.println("  | " + indent + name(view) + " " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + (view.hasOnClickListeners() ? " click" + fault(view) : "") + (text != null && text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : "")
                + (view.hasOnClickListeners() ? "" : mark(view)));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) place(((ViewGroup) view).getChildAt(i), indent + " ");
    }

    /**
     * What keeps a user from a control that is shown: " [0 high: id]" where it or a view around it has no room,
     * " [off-screen]" where it lies outside the screen (not where a list, scroll view or pager holds it out of its
     * own view, as a user scrolls or swipes to it), " [taken by id]" where a finger's touch at its centre goes to
     * another view, on top of it; else "". The touch is a down that is cancelled at once, so nothing is tapped.
     */
    public static String fault(View control) {
        String mark = mark(control);
        if (mark.startsWith(" [0 high")) return mark;
        for (View v = control; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if ((parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof android.widget.ScrollView
                    || parent instanceof android.widget.HorizontalScrollView || parent instanceof android.support.v4.view.ViewPager
                    || parent instanceof android.support.v4.widget.NestedScrollView) && !onScreenIn(control, parent)) return "";
        }
        if (!mark.isEmpty()) return mark;
        View root = control.getRootView();
        float[] at = centre(control);
        long now = SystemClock.uptimeMillis();
        View taken = root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0)) ? touchTarget(root) : null;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        for (View v = taken; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == control) return "";
        return taken == null ? "" : " [taken by " + name(taken) + "]";
    }

    /** Whether the view lies, in part, within the part of the scrolling view that is shown. */
    private static boolean onScreenIn(View view, View scroller) {
        int[] a = new int[2], b = new int[2];
        view.getLocationOnScreen(a);
        scroller.getLocationOnScreen(b);
        return a[0] < b[0] + scroller.getWidth() && a[0] + view.getWidth() > b[0] && a[1] < b[1] + scroller.getHeight() && a[1] + view.getHeight() > b[1];
    }

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    /** The host's player reads a sound file's length: a WAV file's from its byte rate, an mp3's from its MPEG layer III frames (after an ID3 tag). */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        byte[] b;
        try {
            b = java.nio.file.Files.readAllBytes(new File(ReflectionHelpers.<String>getField(source, "dataSource").replaceFirst("^file://", "")).toPath());
        } catch (Exception e) {
            return null; // no file that the player can read
        }
        if (b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
            int bytesPerSecond = java.nio.ByteBuffer.wrap(b, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
            return bytesPerSecond > 0 ? new ShadowMediaPlayer.MediaInfo((int) ((b.length - 44) * 1000L / bytesPerSecond), 0) : null;
        }
        int i = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3' ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | b[9] & 0x7f) : 0;
        double millis = 0;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe6) == 0xe2) {
            int version = b[i + 1] >> 3 & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[b[i + 2] >> 4 & 15];
            int rate = new int[]{44100, 48000, 32000, 0}[b[i + 2] >> 2 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            if (kbps == 0 || rate == 0) break;
            millis += (version == 3 ? 1152 : 576) * 1000.0 / rate;
            i += (version == 3 ? 144 : 72) * kbps * 1000 / rate + (b[i + 2] >> 1 & 1);
        }
        return millis == 0 ? null : new ShadowMediaPlayer.MediaInfo((int) Math.round(millis), 0);
    }

    /** Starts the activity of the intent and lets its main-thread and background work run for a while. */
    public static Activity start(Intent intent) throws Exception {
        return open(intent).get();
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // the window manager tells the new window of the launcher's run that it is visible, so that it draws (and a pager's
        // slide moves on): its ViewRootImpl, the decor view's parent once added (getViewRootImpl() is null until the first
        // traversal, which waits for a frame); a screen that finished at its start has no window
        android.view.ViewParent window = controller.get().getWindow().getDecorView().getParent();
        if (drawn && window instanceof android.view.ViewRootImpl) ((android.view.ViewRootImpl) window).dispatchAppVisibility(true);
        settle(Long.getLong("launch.settle", 8000));
        return controller;
    }

    /**
     * Frames come as the clock moves on, as a phone's display gives them: the host's default hands out the next frame at
     * once, the clock moved on by a frame, so a running animation (a barrage card's 10 s pass, say) ends within one idle.
     */
    public static void phoneFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
    }

    /** A finger's touch (down, then up) at the centre of the view, once scrolled into view, dispatched to its window: returns the view that took it (the one on top there), or null. */
    public static View touch(View view) throws InterruptedException {
        return finger(view, 0, 0, 0);
    }

    /**
     * As touch, with the finger held down for hold ms and then dragged by dx, dy (parts of the view's width and height)
     * in a few moves, a frame apart, before it lifts: the view that took the drag is returned.
     */
    public static View finger(View view, float dx, float dy, long hold) throws InterruptedException {
        // scrolled into view first, as a user scrolls a list or scroll view to a part of a row that lies below its edge
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(0);
        View root = view.getRootView();
        float[] at = centre(view);
        float x = at[0], y = at[1];
        long now = SystemClock.uptimeMillis();
        View taken = root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)) ? root : null;
        if (hold > 0) ShadowLooper.idleMainLooper(hold, java.util.concurrent.TimeUnit.MILLISECONDS);
        dx *= view.getWidth();
        dy *= view.getHeight();
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        if (taken != null) taken = touchTarget(root);
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return taken;
    }

    /** The centre of the view in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The view that holds the touch going on in the window: each group keeps the child that took the down (or took over the drag) as its touch target. */
    private static View touchTarget(View root) {
        View taken = root;
        for (Object target; taken instanceof ViewGroup && (target = ReflectionHelpers.getField(taken, "mFirstTouchTarget")) != null; )
            taken = ReflectionHelpers.getField(target, "child");
        return taken;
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
        // text#n: the n-th list row that shows the text
        int nth = text.matches(".*#\\d+") ? Integer.parseInt(text.substring(text.lastIndexOf('#') + 1)) : 0;
        if (nth > 0) text = text.substring(0, text.lastIndexOf('#'));
        View found = nth > 0 ? null : clickableWithText(root, text);
        for (View list : lists(root, new ArrayList<View>()))
            for (int p = 0; found == null && p < (list instanceof AbsListView ? ((AbsListView) list).getCount()
                    : ((RecyclerView) list).getAdapter().getItemCount()); p++) {
                if (list instanceof AbsListView) ((AbsListView) list).setSelection(p);
                else ((RecyclerView) list).scrollToPosition(p);
                settle(0);
                View row = list instanceof AbsListView ? ((AbsListView) list).getChildAt(p - ((AbsListView) list).getFirstVisiblePosition())
                        : ((RecyclerView) list).getLayoutManager().findViewByPosition(p);
                if (nth == 0) found = clickableWithText(list, text);
                else if (row != null && clickableWithText(row, text) != null && --nth == 0) found = clickableWithText(row, text);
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

    /** The shown view whose text is the given one, or its nearest ancestor that takes taps: of two, the one on the screen. */
    private static View clickableWithText(View view, String text) {
        return onScreenFirst(clickablesWithText(view, text, new ArrayList<>()));
    }

    private static List<View> clickablesWithText(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            View v = view;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView
                    || v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
            View inRow = v.hasOnClickListeners() ? v : v.getParent() instanceof View ? firstClickable(v) : null;
            found.add(inRow != null ? inRow : view);
            return found;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickablesWithText(((ViewGroup) view).getChildAt(i), text, found);
        return found;
    }

    /** The views of the tree with the id, in tree order (as findViewById finds the first). */
    private static List<View> withId(View view, int id, List<View> found) {
        if (view.getId() == id && id != View.NO_ID) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, found);
        return found;
    }

    /** The first of the views that a user sees on the screen (shown, with room, not off-screen), else the first. */
    private static View onScreenFirst(List<View> views) {
        for (View v : views) if (v.isShown() && mark(v).isEmpty()) return v;
        return views.isEmpty() ? null : views.get(0);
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
        collect(view, texts, false);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean marked) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim() + (marked ? mark(view) : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, marked);
        }
    }

    /** " [0 high: id]" where the view or a view around it has no height (a container: no width), " [off-screen]" where it lies outside the screen. */
    private static String mark(View view) {
        View none = null; // the outermost one, whose lack of room takes the others' too
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getHeight() == 0 || v != view && v instanceof ViewGroup && v.getWidth() == 0) none = v;
        if (none != null) return " [0 high: " + name(none) + "]";
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        return at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0 ? " [off-screen]" : "";
    }

    /** The id of the view, or the name of its class where it has none. */
    public static String name(View view) {
        try {
            if (view.getId() != View.NO_ID) return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time
        }
        return view.getClass().getSimpleName();
    }
}
