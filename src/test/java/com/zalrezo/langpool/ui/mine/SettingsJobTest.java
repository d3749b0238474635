package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J19: the mine tab's settings page toggles personalised recommendations and keeps the choice, its
 * feedback row takes a suggestion, and the app info page shows the version state.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void settingPersistsFeedbackIsAcknowledgedInfoShowsVersion() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineHomeView.clickAppSetting(host);
        Activity setting = show(next(host), AppSettingActivity.class);
        assertEquals("App系统设置", ((TextView) setting.findViewById(R.id.tv_title)).getText().toString());
        viewWithText(setting, "个性化推荐已打开").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(setting).contains("个性化推荐已关闭"));
        Activity reopened = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(reopened).contains("个性化推荐已关闭"));

        setting.findViewById(R.id.rl_3).performClick();
        Activity suggestion = show(next(setting), SPSuggestionActivity.class);
        ((EditText) suggestion.findViewById(R.id.et_text)).setText("例句的发音可以再慢一点");
        suggestion.findViewById(R.id.rl_action).performClick();
        assertEquals("建议/反馈已提交", ((TextView) suggestion.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.rl_desc).getVisibility());

        MineHomeView.clickAppInfo(host);
        Activity info = show(next(host), AppInfoActivity.class);
        List<String> shown = texts(info);
        assertTrue(shown.toString(), shown.contains("查看App信息"));
        assertTrue(shown.toString(), shown.contains("是最新版本（2024-03-07发布）"));
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity show(Intent intent, Class<? extends Activity> expected) {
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
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
