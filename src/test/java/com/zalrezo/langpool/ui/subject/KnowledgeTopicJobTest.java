/*
 * Follows a subject's topic links from the home screen into the web viewer under Robolectric. The
 * saved last-subject setting chooses the subject before the home screen is built.
 * SubjectSwitchJobTest's tap and texts helpers find views by their text, and each started screen
 * is taken from the previous screen's shadow. The web viewer is checked for the URL its WebView
 * loaded, for the room its areas keep after the 更多 menu opens and closes, and for the browser
 * intent it sends. A second test opens the viewer directly through SPViewUtil with a single link.
 */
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

/** Tab 3 of a subject links its topics; a topic lists its pages, and a page opens in the web viewer. */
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
        // tv_3 is tab 3, and the settles give each step 3000 ms to load.
        home.findViewById(R.id.tv_3).performClick();
        AppLauncher.settle(3000);

        // tap returns true only when it found and tapped a view showing the text.
        assertTrue(SubjectSwitchJobTest.tap(home.getWindow().getDecorView(), "景点专题"));
        Activity topic = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        assertEquals(SubjectHomeActivity.class, topic.getClass());
        String pages = SubjectSwitchJobTest.texts(topic.getWindow().getDecorView());
        // The topic lists its own two pages and not the page that belongs elsewhere.
        assertTrue(pages, pages.contains("故宫一日游") && pages.contains("长城徒步") && !pages.contains("北京烤鸭"));

        assertTrue(SubjectSwitchJobTest.tap(topic.getWindow().getDecorView(), "故宫一日游"));
        Activity web = AppLauncher.start(shadowOf(topic).getNextStartedActivity());
        assertEquals(SPWebMultiActivity.class, web.getClass());
        View viewer = web.findViewById(R.id.web_multi_view);
        assertTrue("the page viewer has its room", viewer.getHeight() > 0);
        for (int id : new int[]{R.id.rl_web_mask_view, R.id.rl_more})
            assertTrue("the caption and 更多 have their room", viewer.findViewById(id).getHeight() > 0);
        // findWebView finds the first WebView under the decor, and its shadow reports the last URL
        // that was loaded.
        assertEquals("http://www.example.com/t3.html", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());

        // 更多 shows 用浏览器打开 over the page; back hides it and leaves the page, its caption and 更多 their room
        viewer.findViewById(R.id.rl_more).performClick();
        AppLauncher.settle(300);
        assertTrue("更多 shows 用浏览器打开 with its room", viewer.findViewById(R.id.tv_op).isShown() && viewer.findViewById(R.id.tv_op).getHeight() > 0);
        web.onBackPressed();
        AppLauncher.settle(300);
        for (int id : new int[]{R.id.rl_web_embedded_view, R.id.rl_web_mask_view, R.id.rl_more, R.id.rl_android_web_view})
            assertTrue(web.getResources().getResourceEntryName(id) + " keeps its room after 更多 and back", viewer.findViewById(id).getHeight() > 100 || id == R.id.rl_more && viewer.findViewById(id).getHeight() > 0);
        viewer.findViewById(R.id.rl_more).performClick();
        AppLauncher.settle(300);
        viewer.findViewById(R.id.tv_op).performClick();
        // The browser intent is read from the application's shadow rather than the viewer's.
        android.content.Intent browser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/t3.html", browser.getDataString());

        // the home subject's knowledge pictures, host-started as the word navigation opens them: the first shows its
        // text lines, and its picture, which has its room, opens its page
        Activity pictures = AppLauncher.start(new android.content.Intent(home, com.zalrezo.langpool.ui.module.ModulePictureSingleActivity.class)
                .putExtra("subject", "chinese-englishhome").putExtra("module-name", "knowledge").putExtra("category-id", "all")
                .putExtra("seq", -1).putExtra("mode", true));
        assertTrue(SubjectSwitchJobTest.texts(pictures.getWindow().getDecorView()).contains("An apple a day keeps the doctor away."));
        // Adapter position 1 holds the first picture row, past the row at position 0.
        View picture = ((android.support.v7.widget.RecyclerView) pictures.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image);
        // The touch happens only when the picture has height. Otherwise null is compared and the
        // assertion fails.
        assertEquals(picture, picture.getHeight() > 0 ? AppLauncher.touch(picture) : null);
        AppLauncher.settle(300);
        // The picture's tap must start the web viewer.
        assertEquals(SPWebMultiActivity.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());
    }

    /** A linked page on a site that needs reloading (douyin) opens in the web viewer with its 刷新 button. */
    @Test
    public void douyinLinkOpensWithItsRefreshButton() throws Exception {
        // install returns an activity that serves as the host for opening the viewer.
        Activity host = AppLauncher.install();
        com.zalrezo.langpool.bean.OutlineBean link = new com.zalrezo.langpool.bean.OutlineBean();
        link.setWeburl("https://www.douyin.com/video/7001");
        // A one-item link list opens the viewer with the false flag.
        com.zalrezo.langpool.ui.common.SPViewUtil.openWebMultiActivity(host, java.util.Collections.singletonList(link), false);
        Activity web = AppLauncher.start(shadowOf(host).getNextStartedActivity());
        View refresh = web.findViewById(R.id.web_multi_view).findViewById(R.id.rl_refresh);
        assertTrue("刷新 shows with its room", refresh.isShown() && refresh.getHeight() > 0);
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none.
     */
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
