/*
 * Walks KiHomeActivity, the map screen and the old home, and offers public static helpers that
 * other tests call (own, tap, texts, find). tap and texts create and bind every row of each shown
 * RecyclerView through its adapter, so rows below the screen still count. The first test opens the
 * map for result from rl_subject1 and taps a topic, which must fetch that subject's map file and
 * open SubjectHomeActivity. It then fakes an older local copy, taps the topic again, chooses a
 * subject, and hands the map's result back to the paused home before resuming it. It also checks
 * the seven-icon home's bottom bar. The other tests cover the back key reopening the subject
 * switch and the old home's category list.
 */
package com.zalrezo.langpool.ui.ki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.ui.subject.SubjectHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The home's tabs; a topic on the map screen fetches its subject's file, which only the server
 * holds, and lists its pages, also when the device's copy is older; a subject chosen on the map screen
 * the home then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SubjectSwitchJobTest {

    @Test
    public void subjectChosenOnTheMapScreenShowsOnTheHome() throws Exception {
        AppLauncher.install();
        ActivityController<KiHomeActivity> controller = Robolectric.buildActivity(KiHomeActivity.class).setup();
        KiHomeActivity home = controller.get();
        AppLauncher.settle(3000);

        home.findViewById(R.id.tv_3).performClick();
        AppLauncher.settle(3000);
        String before = texts(home.getWindow().getDecorView());
        assertTrue(before, before.contains("每天十个单词"));
        // own() takes KiHomeView's own rl_more, not one from a page that reuses the id.
        assertTrue("选择专题 has its room", own(AppLauncher.find(home.getWindow().getDecorView(), KiHomeView.class), R.id.rl_more).getHeight() > 0);

        home.findViewById(R.id.rl_subject1).performClick();
        // The for-result record keeps the request code needed to hand the map's result back below.
        ShadowActivity.IntentForResult toMap = shadowOf(home).getNextStartedActivityForResult();
        // The home is paused while the map screen is in front and resumed only after the result
        // arrives, as Android calls onActivityResult before onResume.
        controller.pause();
        Activity map = AppLauncher.start(toMap.intent);
        for (int id : new int[]{R.id.rl_title, R.id.rl_more})
            assertTrue("the map's title and 编辑 have their room", own(AppLauncher.find(map.getWindow().getDecorView(), KiMapView.class), id).getHeight() > 0);
        View mapView = AppLauncher.find(map.getWindow().getDecorView(), KiMapView.class);
        assertTrue("the list has its room above the up/down bar (hidden while no side is chosen)", own(mapView, R.id.rv).getHeight() > 0 && own(mapView, R.id.rv).getBottom() <= own(mapView, R.id.up_down_view).getTop());
        // The map file is absent before the tap, so its presence afterwards shows the tap fetched
        // it.
        assertFalse(MaterialEntity.isExistSubjectMapFile("chinese-travel", Constants.K_SP_Base, "all"));
        assertTrue(tap(map.getWindow().getDecorView(), "旅游景点"));
        Activity subject = AppLauncher.start(shadowOf(map).getNextStartedActivity());
        assertEquals(SubjectHomeActivity.class, subject.getClass());
        assertTrue(MaterialEntity.isExistSubjectMapFile("chinese-travel", Constants.K_SP_Base, "all"));
        String pages = texts(subject.getWindow().getDecorView());
        assertTrue(pages, pages.contains("meeting") && pages.contains("ticket"));
        // an hour on, the server's publish list names a newer cctravel.zip than the device's, whose
        // quiz list has a page of its own
        PublishListEntity.downloadPublishList(map, null);
        // After the publish list is fetched, the lines below overwrite the device's quiz profile
        // with one holding only oldpage, set its local version setting and clear its timestamp;
        // the next tap must list the server's pages without oldpage.
        AppLauncher.settle(1000);
        Files.write(Paths.get(SPDataBase.materialProfileFilePathAndName("chinese-travel", "qa", "all")),
                ContentBuilder.data("[{'id':'t0=2024-01-01=textqa==oldpage','type':'textqa','category':'chinese-travel;首页'}]"));
        SettingEntity.saveSettingItem("publish-list|cctravel.zip-local", "2024-01-01");
        SettingEntity.saveSettingItem("publish-list|cctravel.zip-timestamp", "");
        assertTrue(tap(map.getWindow().getDecorView(), "旅游景点"));
        pages = texts(AppLauncher.start(shadowOf(map).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(pages, pages.contains("meeting") && pages.contains("ticket") && !pages.contains("oldpage"));
        // Tapping a subject name finishes the map screen with a result.
        assertTrue(tap(map.getWindow().getDecorView(), "旅游英语"));
        assertTrue(map.isFinishing());
        // The map was started through AppLauncher rather than by the home, so its result code and
        // Intent are handed over by hand with the saved request code.
        shadowOf(home).callOnActivityResult(toMap.requestCode, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        controller.resume();
        AppLauncher.settle(3000);

        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("动态/旅游英语") && shown.contains("景点专题"));
        // the seven-icon home: each icon has its room in the bottom bar, takes its own tap and switches to its tab
        Activity seven = AppLauncher.start(new android.content.Intent(home, com.zalrezo.langpool.ui.language.MainActivityWith7BottomIcon.class));
        int[] icons = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_middle, R.id.iv_5, R.id.iv_6, R.id.iv_7};
        // Icons are tapped from last to first, so the final tap, iv_1 at index 0, leaves the tab
        // setting checked below at "0".
        for (int i = icons.length - 1; i >= 0; i--) {
            View icon = seven.findViewById(icons[i]);
            // The touch happens only when the icon has height, and it must be taken by the icon
            // itself.
            assertEquals(icon, icon.getHeight() > 0 ? AppLauncher.touch(icon) : null);
            AppLauncher.settle(300);
            assertEquals(i, com.zalrezo.langpool.ui.language.MainActivityWith7BottomIcon.current_fragment);
        }
        assertEquals("the tab shown last is kept", "0", SettingEntity.loadSettingItem("common", "ui", "top_visible_fragment"));
    }

    /** Back opens the subject switch; after its map item has opened the map screen, back opens it again. */
    @Test
    public void backOpensTheSubjectSwitchAgainAfterTheMapScreen() throws Exception {
        AppLauncher.install();
        ActivityController<KiHomeActivity> controller = Robolectric.buildActivity(KiHomeActivity.class).setup();
        KiHomeActivity home = controller.get();
        AppLauncher.settle(3000);
        View area = home.findViewById(R.id.rl_subject_switch);
        // One ACTION_DOWN back event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(area.isShown());
        home.findViewById(R.id.rl_subject1).performClick();
        assertEquals(KiMapActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Opening the map hides the subject switch; back must then show it again.
        assertFalse(area.isShown());
        // Pause then resume stands for coming back from the map screen without a result.
        controller.pause().resume();
        AppLauncher.settle(300);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue("back opens the subject switch again", area.isShown());
    }

    /** The view of that id in a custom view's own layout, not one of its lists or pages that reuses the id. */
    public static View own(View view, int id) {
        // Expects a ViewGroup whose first child is a ViewGroup, and throws ClassCastException
        // otherwise. Only that child's direct children are compared, and null is returned when
        // none has the id.
        ViewGroup layout = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) if (layout.getChildAt(i).getId() == id) return layout.getChildAt(i);
        return null;
    }

    /**
     * The old home lists the shipped categories, each with its picture in its row, and a tapped
     * category opens its page.
     */
    @Test
    public void oldHomeListsItsCategoriesAndOpensOne() throws Exception {
        AppLauncher.install();
        Activity home = AppLauncher.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.zalrezo.langpool.ui.ki.old.KiOldHomeActivity.class));
        RecyclerView list = home.findViewById(R.id.rv);
        assertTrue(AppLauncher.rowTexts(list).containsAll(java.util.Arrays.asList("单词记忆", "口语练习")));
        // Child 1 is the row expected to show 单词记忆, as the assertion checks.
        View row = list.getChildAt(1);
        assertTrue("the first category and its picture have their room", AppLauncher.visibleTexts(row).contains("单词记忆")
                && row.getHeight() > 0 && row.findViewById(R.id.iv_image).getHeight() > 0);
        AppLauncher.touch(row.findViewById(R.id.tv_text));
        AppLauncher.settle(300);
        android.content.Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(com.zalrezo.langpool.ui.common.web.SPWebOneActivity.class.getName(), page.getComponent().getClassName());
        StringBuilder extras = new StringBuilder();
        // Every extra's value is appended, so the URL is found whatever key carries it.
        for (String key : page.getExtras().keySet()) extras.append(page.getExtras().get(key));
        assertTrue(extras.toString(), extras.toString().contains("http://www.example.com/kihome-word.html"));
    }

    /** Taps the row text of any list under root, each row created and bound through the list's own adapter. */
    public static boolean tap(View root, String text) {
        // isShown is false if any ancestor is hidden, so lists on hidden pages are never tapped.
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            // Checking the adapter in the loop condition skips a list that has none.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = AppLauncher.row(list, i);
                TextView view = find(holder.itemView, text);
                // Clicks the matching text if it has a listener, else its direct parent, and
                // returns what performClick returns: true only if a click listener ran. The first
                // match ends the search.
                if (view != null) return (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
            }
        }
        // Recursion reaches lists nested anywhere below root, including inside other lists'
        // laid-out rows.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The visible texts under root, list rows included. */
    public static String texts(View root) {
        // visibleTexts covers the laid-out tree, and collectRows then appends every adapter row,
        // so rows already on screen appear twice; callers only test with contains.
        StringBuilder all = new StringBuilder(String.join("\n", AppLauncher.visibleTexts(root)));
        collectRows(root, all);
        return all.toString();
    }

    private static void collectRows(View root, StringBuilder all) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = AppLauncher.row(list, i);
                all.append('\n').append(String.join("\n", AppLauncher.visibleTexts(holder.itemView)));
            }
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collectRows(((ViewGroup) root).getChildAt(i), all);
    }

    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole trimmed text exactly; a hidden view ends the search in its branch.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
