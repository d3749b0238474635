package com.zalrezo.langpool.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;
import com.zalrezo.langpool.ui.video.SPWebMultiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10: tab 3 of a subject links its topics; a topic lists its pages, and a page opens in the web viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class KnowledgeTopicJobTest {

    @Test
    public void topicFromTheHomeListsItsPagesAndOpensOne() throws Exception {
        AppLauncher.install();
        // a learner who chose the travel subject on the map screen
        SettingEntity.saveSettingItem("chinese", "ui", "last-subject", "chinese-travel");
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        AppLauncher.settle(3000);
        home.findViewById(R.id.tv_3).performClick();
        AppLauncher.settle(3000);

        assertTrue(SubjectSwitchJobTest.tap(home.getWindow().getDecorView(), "景点专题"));
        Activity topic = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        assertEquals(SubjectHomeActivity.class, topic.getClass());
        String pages = SubjectSwitchJobTest.texts(topic.getWindow().getDecorView());
        assertTrue(pages, pages.contains("故宫一日游") && pages.contains("长城徒步") && !pages.contains("北京烤鸭"));

        assertTrue(SubjectSwitchJobTest.tap(topic.getWindow().getDecorView(), "故宫一日游"));
        Activity web = AppLauncher.start(shadowOf(topic).getNextStartedActivity());
        assertEquals(SPWebMultiActivity.class, web.getClass());
        assertTrue("the page viewer has its room", web.findViewById(R.id.web_multi_view).getHeight() > 0);
        for (int id : new int[]{R.id.rl_web_mask_view, R.id.rl_more, R.id.tv_op})
            assertTrue("the caption, 更多 and 用浏览器打开 have their room", web.findViewById(R.id.web_multi_view).findViewById(id).getHeight() > 0);
        assertEquals("http://www.example.com/t3.html", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
