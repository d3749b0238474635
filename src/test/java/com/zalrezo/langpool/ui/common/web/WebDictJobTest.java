/*
 * Checks where the web viewers land and how they lay out on a 411 by 891 dp screen. onClickWebDict
 * on ParagraphAreaView starts SPWebOneActivity; the test builds it from that Intent and reads the
 * URL its WebView last loaded from the shadow. It then checks the room and touch routing of the
 * viewer's top bar and more menu. The same test starts MateUnitActivity with a url extra and
 * SPWebDictActivity with a search-text extra. The second test binds an expression-title row in
 * ExpressionDetailExampleView and follows its voice button to the translate screen.
 */
package com.zalrezo.langpool.ui.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;
import com.zalrezo.langpool.ui.language.book.ExpressionDetailExampleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A word's dictionary button opens the web page viewer on the Bing dictionary page for that word;
 * an expression's voice button opens the translate screen on the translation page of that expression.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebDictJobTest {

    @Test
    public void dictButtonLoadsTheDictionaryPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParagraphAreaView area = new ParagraphAreaView(activity);
        area.parent_activity = activity;

        // A phrase with a space checks the encoding: the space must appear as '+' in the loaded
        // URL.
        area.onClickWebDict("look up");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SPWebOneActivity.class.getName(), intent.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(SPWebOneActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before the loaded URL is read.
        ShadowLooper.idleMainLooper();
        WebView view = web.findViewById(R.id.android_web_view);
        assertEquals("http://cn.bing.com/dict/look+up", Shadows.shadowOf(view).getLastLoadedUrl());
        assertTrue("the page has its room", web.findViewById(R.id.web_one_view).getHeight() > 0);
        // own() compares only direct children of the custom view's layout root, so an rl_back or
        // rl_more reused inside the page can't satisfy it.
        for (int id : new int[]{R.id.rl_back, R.id.rl_more})
            assertTrue("返回 and 更多 have their room", SubjectSwitchJobTest.own(web.findViewById(R.id.web_one_view), id).getHeight() > 0);
        // web_one_view and web_view each have their own rl_more; the viewer's one holds the menu
        // entry tv_op.
        View more = SubjectSwitchJobTest.own(web.findViewById(R.id.web_view), R.id.rl_more), open = web.findViewById(R.id.web_view).findViewById(R.id.tv_op);
        assertTrue("the viewer's 更多 has its room, 用浏览器打开 waits for it", more.getHeight() > 0 && !open.isShown());
        more.performClick();
        AppLauncher.settle(300);
        assertTrue("更多 shows 用浏览器打开 with its room", open.isShown() && open.getHeight() > 0);
        // the page's top 返回 is taken by its handler and closes the page
        assertEquals(web.findViewById(R.id.rl_back), AppLauncher.touch(web.findViewById(R.id.rl_finish)));
        AppLauncher.settle(0);
        assertTrue(web.isFinishing());
        // an old course's unit page loads its url into its page, which has its room, and its 返回 closes it
        Activity unit = AppLauncher.start(new Intent(activity, com.zalrezo.langpool.ui.language.clip.old.MateUnitActivity.class).putExtra("url", "http://www.example.com/d1.html"));
        assertEquals("http://www.example.com/d1.html", Shadows.shadowOf((WebView) unit.findViewById(R.id.android_web_view)).getLastLoadedUrl());
        assertTrue("the unit's page has its room", unit.findViewById(R.id.web_one_view).getHeight() > 0);
        // Equal edges mean no view between rl_finish and navigation_area_view has any height.
        assertEquals("neither the hidden 关闭 nor the unfilled unit view takes room above the page's icons",
                unit.findViewById(R.id.rl_finish).getBottom(), unit.findViewById(R.id.navigation_area_view).getTop());
        assertEquals(unit.findViewById(R.id.rl_finish), AppLauncher.touch(unit.findViewById(R.id.rl_finish)));
        AppLauncher.settle(0);
        assertTrue(unit.isFinishing());
        // the dictionary screen's tool bar has its room below the page: its first slot switches Bing to Google
        Activity dict = AppLauncher.start(new Intent(activity, SPWebDictActivity.class).putExtra("search-text", "apple"));
        View first = dict.findViewById(R.id.tool_area_view).findViewById(R.id.rl_first);
        // The touch happens only when the slot has height; otherwise null is compared and the
        // assertion fails.
        assertEquals(first, first.getHeight() > 0 ? AppLauncher.touch(first) : null);
        AppLauncher.settle(300);
        assertEquals("https://translate.google.com/#en/zh-CN/apple", Shadows.shadowOf((WebView) dict.findViewById(R.id.android_web_view)).getLastLoadedUrl());
    }

    @Test
    public void voiceButtonLoadsTheTranslationPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParagraphBean title = new ParagraphBean();
        title.setType("expression-title");
        title.setText("eat");
        title.setVoice("/iːt/");
        ExpressionDetailExampleView detail = new ExpressionDetailExampleView(activity);
        detail.parent_activity = activity;
        // Fields are set directly before updateUI, which builds the list from paragraph_list.
        detail.expression_key = "eat";
        detail.paragraph_list = new ArrayList<>(Arrays.asList(title));
        detail.updateUI();

        // Row 0 is the only row, bound from the title bean.
        AppLauncher.row(detail.findViewById(R.id.rv), 0).itemView.findViewById(R.id.rl_voice).performClick();
        Activity trans = AppLauncher.start(Shadows.shadowOf(activity).getNextStartedActivity());
        WebView view = trans.findViewById(R.id.google_trans_view).findViewById(R.id.android_web_view);
        assertEquals("http://fanyi.baidu.com/?aldtype=16047#en/zh/eat%0D%0A", Shadows.shadowOf(view).getLastLoadedUrl());
        assertTrue("the translation has its room", trans.findViewById(R.id.google_trans_view).findViewById(R.id.web_one_view).getHeight() > 0);
    }
}
