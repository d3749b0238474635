/*
 * Exercises the settings, feedback and app-info pages of the mine tab under Robolectric. The pages
 * are reached through MineHomeView's static click methods or through the home screen's mine tab.
 * Intents are read back from each activity's shadow, checked against the expected class, and then
 * built and idled with the main looper. Besides shown texts, the tests assert on layout geometry
 * such as heights, tops and bottoms, so that captions and tap areas really fit on the screen.
 * Choices that must persist are checked through SettingEntity and by rebuilding a screen from
 * scratch. The helper mineRow is shared with StorageJobTest.
 */
package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.zalrezo.langpool.ui.language.oral.SentenceReviewJobTest.tapAreaHolds;

/**
 * The mine tab's settings page toggles personalised recommendations and keeps the choice, its
 * feedback row takes a suggestion, and the app info page shows the version state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsJobTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void settingPersistsFeedbackIsAcknowledgedInfoShowsVersion() throws Exception {
        // The bare host activity only supplies a context for the static click methods, and its
        // shadow records what they start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineHomeView.clickAppSetting(host);
        Activity setting = show(next(host), AppSettingActivity.class);
        assertEquals("App系统设置", ((TextView) setting.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the caption toggles the choice, and the caption changes from open to closed.
        viewWithText(setting, "个性化推荐已打开").performClick();
        // The looper is idled so that work posted by the toggle runs before the texts are read.
        ShadowLooper.idleMainLooper();
        assertTrue(texts(setting).contains("个性化推荐已关闭"));
        // one up/down bar (the left: no side chosen) below the list, which shows the explanation whole
        View list = setting.findViewById(R.id.rv_list), bar = setting.findViewById(R.id.up_down_view_left), explanation = viewWithText(setting, "这部分内容链接");
        // Three conditions must hold: the left bar's bottom has height, the right bar has none,
        // and the list ends at or above the top of the bar.
        assertTrue(bar.findViewById(R.id.rl_bottom).getHeight() > 0 && setting.findViewById(R.id.up_down_view_right).getHeight() == 0 && list.getBottom() <= bar.getTop());
        int[] at = new int[2], listAt = new int[2];
        explanation.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Compares bottoms in window coordinates. For example, a list at 100 with height 700 ends
        // at 800, so the explanation's top plus its height must be at most 800.
        assertTrue("the explanation shows whole", explanation.getHeight() > 0 && at[1] + explanation.getHeight() <= listAt[1] + list.getHeight());
        // This second screen is built without any intent, so the closed caption it shows must come
        // from the stored setting.
        Activity reopened = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(reopened).contains("个性化推荐已关闭"));
        // a finger held on 向上 moves the bar to the other side, which the list screens then show it on
        View tools = bar.findViewById(R.id.rl_tool_area);
        // Holds a finger on the upward area at offset 0,0 for 1000 ms, which is a long press
        // rather than a tap.
        AppLauncher.finger(tools.findViewById(R.id.rl_upward), 0, 0, 1000);
        AppLauncher.settle(300);
        tools.getLocationOnScreen(at);
        // The bar's x position must be past the middle of the root view. On a root 1080 wide, x
        // must exceed 540.
        assertTrue("the bar lies on the right side", at[0] > tools.getRootView().getWidth() / 2);
        // The chosen side is kept under the "nav-setting" key as "right".
        assertEquals("right", com.zalrezo.langpool.data.common.SettingEntity.loadSettingItem("nav-setting"));

        setting.findViewById(R.id.rl_3).performClick();
        Activity suggestion = show(next(setting), SPSuggestionActivity.class);
        ((EditText) suggestion.findViewById(R.id.et_text)).setText("例句的发音可以再慢一点");
        suggestion.findViewById(R.id.rl_action).performClick();
        // The acknowledgement appears in tv_desc straight after the click, with no settle in
        // between.
        assertEquals("建议/反馈已提交", ((TextView) suggestion.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.rl_desc).getVisibility());

        MineHomeView.clickAppInfo(host);
        Activity info = show(next(host), AppInfoActivity.class);
        List<String> shown = texts(info);
        assertTrue(shown.toString(), shown.contains("查看App信息"));
        assertTrue(shown.toString(), shown.contains("是最新版本（2024-03-07发布）"));
        RecyclerView infoRows = AppLauncher.find(info.getWindow().getDecorView(), RecyclerView.class);
        View versionArea = infoRows.getChildAt(0).findViewById(R.id.rl_item);
        // The first row's top must be at 0 or below and its bottom within the list's height, so
        // the whole row lies inside the list.
        assertTrue("the version row's tap area lies within the list, where a tap on the version line reaches it",
                versionArea.getHeight() > 0 && infoRows.getChildAt(0).getTop() >= 0 && infoRows.getChildAt(0).getBottom() <= infoRows.getHeight());
        assertTrue("the version row's tap area holds it", tapAreaHolds(AppLauncher.row(infoRows, 0).itemView, "App版本"));

        // the mine tab's rows that open these pages hold their captions inside their tap areas
        AppLauncher.install();
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        // Fragment_4 selects the mine tab, and the 2000 ms settle lets its list fill before rows
        // are looked up.
        home.clickNavButton(KiHomeActivity.Fragment_4);
        AppLauncher.settle(2000);
        for (String caption : new String[]{"查看App信息", "App系统设置"})
            assertTrue(caption + "'s tap area holds it", tapAreaHolds(mineRow(home, caption), caption));
        // the five-icon home's Mine icon shows the mine tab with these rows
        Activity five = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.MainActivityWith5BottomIcon.class));
        // The touch must land on iv_5 itself, which means no other view covers the icon.
        assertEquals(five.findViewById(R.id.iv_5), AppLauncher.touch(five.findViewById(R.id.iv_5)));
        AppLauncher.settle(2000);
        assertTrue(AppLauncher.visibleTexts(five.findViewById(R.id.rl_5)).toString(), AppLauncher.visibleTexts(five.findViewById(R.id.rl_5)).contains("App系统设置"));
        // Showing the Mine tab stores "4" under common/ui/top_visible_fragment.
        assertEquals("the Mine tab is kept as the shown tab", "4", com.zalrezo.langpool.data.common.SettingEntity.loadSettingItem("common", "ui", "top_visible_fragment"));
    }

    /** The mine tab's row that shows the caption, created and bound through the list's adapter. */
    static View mineRow(KiHomeActivity home, String caption) {
        RecyclerView mine = home.mine_home_view.findViewById(R.id.rv_list);
        // Goes through every adapter position, not only the rows on screen, and returns the first
        // row whose visible texts contain the caption.
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            View row = AppLauncher.row(mine, i).itemView;
            if (AppLauncher.visibleTexts(row).contains(caption)) return row;
        }
        // Fails the calling test when no position shows the caption.
        throw new AssertionError("no row " + caption);
    }

    @Test
    public void aTapOnTheInfoPagesBackgroundClosesIt() throws Exception {
        Activity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // Clicking the info view's background view finishes the page at once, without any settle.
        info.findViewById(R.id.app_info_view).findViewById(R.id.v_view_bk).performClick();
        assertTrue(info.isFinishing());
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity show(Intent intent, Class<? extends Activity> expected) {
        // Checks the target class before building the screen, so that a wrong destination fails
        // here with both class names shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> texts(Activity activity) {
        return AppLauncher.visibleTexts(activity.getWindow().getDecorView());
    }

    private static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case, so a
        // longer caption can match as well.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is taken, and an empty result throws IndexOutOfBoundsException.
        return found.get(0);
    }
}
