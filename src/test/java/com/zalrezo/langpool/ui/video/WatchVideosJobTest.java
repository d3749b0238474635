/*
 * Drives the video screens under Robolectric: the feed on the home activity's first tab, its
 * landscape and review players, the funny-video module, the voice rule videos and the listening
 * challenge. Most tests install, open KiHomeActivity, tap tv_1 and settle before reading any view.
 * Video and audio addresses are built from the local server address kept under SettingEntity's
 * server key, and some tests download those files to check their size. Some state outlives a test
 * in static fields, such as AudioPlaySwitch.is_playing and the landscape activity's
 * web_embedded_view, so tests reset or check these explicitly. The helpers loaded, onScreen and
 * overlap read WebView shadows and on-screen coordinates.
 */
package com.zalrezo.langpool.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioPlayNewEntity;
import com.zalrezo.langpool.data.language.AudioPlaySwitch;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscapeVideo;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;
import com.zalrezo.langpool.ui.language.voice.ListeningTestCardActivity;
import com.zalrezo.langpool.ui.language.voice.VoiceRuleHomeActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed's full-screen control plays the same video full screen and back returns to the feed;
 * a word video marked in the feed comes back in the feed's review player; the feed's settings open
 * the more funny videos, which list the shipped videos and open one; a voice rule's tap opens its served video;
 * the listening challenge deals its cards, the first playing its sentence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WatchVideosJobTest {

    @Test
    public void wordMarkedInTheFeedIsReviewedInTheVideoPlayer() throws Exception {
        AppLauncher.install();
        // The controller is kept, not just the activity, so home can be paused and resumed around
        // the landscape player as a real switch of screens would.
        ActivityController<KiHomeActivity> controller = Robolectric.buildActivity(KiHomeActivity.class).setup();
        KiHomeActivity home = controller.get();
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        View feed = home.findViewById(R.id.mask_word_view);
        assertTrue(AppLauncher.visibleTexts(feed).contains("apple 苹果"));
        // the feed downloads its first video, apple's, from the server and plays it
        VideoView player = home.findViewById(R.id.video_embedded_view).findViewById(R.id.my_video_view);
        assertFalse(AppLauncher.visibleTexts(home.getWindow().getDecorView()).contains("视频加载未成功"));
        // The shadow reports the path given to the VideoView, so its suffix names the file that
        // was downloaded and handed to the player.
        assertTrue(player.isPlaying() && shadowOf(player).getVideoPath().endsWith("gwv-apple1"));
        // the word row opens the word's page
        AppLauncher.touch(feed.findViewById(R.id.rl_caption));
        AppLauncher.settle(300);
        // getNextStartedActivity consumes the intent. The later calls therefore see only the
        // activities started after this one.
        assertEquals(com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertTrue("全屏 and 设置 have their room", home.findViewById(R.id.rl_screen_transfer).getHeight() > 0 && feed.findViewById(R.id.rl_more).getHeight() > 0);
        // the source site's 更多, above the video, takes its own tap and shows its 用浏览器打开 area
        View webMore = home.findViewById(R.id.my_web_view).findViewById(R.id.rl_more);
        // touch returns the view that took the tap. Equality shows that no layer of the video lies
        // over this 更多.
        assertEquals(webMore, AppLauncher.touch(webMore));
        AppLauncher.settle(300);
        assertTrue(home.findViewById(R.id.my_web_view).findViewById(R.id.rl_setting_area).isShown());
        View video = home.findViewById(R.id.video_embedded_view).findViewById(R.id.my_video_view);
        int[] videoAt = new int[2], maskAt = new int[2];
        video.getLocationOnScreen(videoAt);
        feed.getLocationOnScreen(maskAt);
        // The video's bottom must not pass the mask's top: a top at 200 with a height of 600 ends
        // at 800, which needs a mask top of at least 800.
        assertTrue("the video has its room above the word mask", video.getHeight() > 0 && videoAt[1] + video.getHeight() <= maskAt[1]);

        // the full-screen control hands the playing video to the landscape player; back returns
        String playing = ((MyVideoEntityView) home.findViewById(R.id.my_video_entity)).video_url;
        home.findViewById(R.id.rl_screen_transfer).performClick();
        // Home is paused before the landscape activity is built, matching the lifecycle order of a
        // real switch of screens.
        controller.pause();
        ActivityController<SPWebOneActivityByLandscapeVideo> full = Robolectric.buildActivity(SPWebOneActivityByLandscapeVideo.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals(playing, shadowOf((WebView) full.get().findViewById(R.id.android_web_view)).getLastLoadedUrl());
        // Back is delivered straight to onKeyDown, so the activity's own key handling decides to
        // finish.
        full.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(300);
        assertTrue(full.get().isFinishing());
        full.pause();
        controller.resume();
        AppLauncher.settle(3000);
        // The static reference to the embedded web view must be cleared once the landscape player
        // has gone; left set, it would carry over into later tests in the same JVM.
        assertNull(SPWebOneActivityByLandscapeVideo.web_embedded_view);
        assertTrue(AppLauncher.visibleTexts(feed).contains("apple 苹果"));

        // mark the word as a focus word, then open the player's settings and its review
        feed.findViewById(R.id.mark_area_view).findViewById(R.id.tv_1).performClick();
        // the marked video gives way to the next, orange, by a finger's swipe up on it (the feed's only way on)
        AppLauncher.finger(home.findViewById(R.id.video_embedded_view), 0, -0.4f, 0);
        AppLauncher.settle(3000);
        // The failure message prints the visible texts, so a wrong feed position shows what was
        // there instead.
        assertTrue(AppLauncher.visibleTexts(feed).toString(), AppLauncher.visibleTexts(feed).contains("orange 橙子"));
        feed.findViewById(R.id.rl_more).performClick();
        home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_review).performClick();
        Intent toReview = shadowOf(home).getNextStartedActivity();
        // Only the target class is checked before the review is started from this same intent.
        assertEquals(SPModuleVideoActivity.class.getName(), toReview.getComponent().getClassName());

        View reviewMask = AppLauncher.start(toReview).findViewById(R.id.mask_word_view);
        List<String> review = AppLauncher.visibleTexts(reviewMask);
        assertTrue(review.toString(), review.contains("apple 苹果"));
        // Each id must have height and lie fully inside the root view, not just be laid out below
        // the screen.
        for (int id : new int[]{R.id.rl_caption, R.id.rl_meaning, R.id.tv_hide})
            assertTrue("the review's word, meaning and 隐藏 have their room", reviewMask.findViewById(id).getHeight() > 0 && onScreen(reviewMask.findViewById(id)));
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3})
            assertTrue("the review's mark has its room", reviewMask.findViewById(R.id.mark_area_view).findViewById(id).getHeight() > 0 && onScreen(reviewMask.findViewById(R.id.mark_area_view).findViewById(id)));
        // Orange was never marked, so the review lists the marked apple alone.
        assertFalse(review.toString(), review.contains("orange 橙子"));
    }

    /** A feed video that its player can't play, though just downloaded, gives way to the next, not downloaded and played again and again. */
    @Test
    public void feedVideoThatFailsAfterItsDownloadGivesWayToTheNext() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        VideoView player = home.findViewById(R.id.video_embedded_view).findViewById(R.id.my_video_view);
        assertTrue(player.isPlaying() && shadowOf(player).getVideoPath().endsWith("gwv-apple1"));
        // The error is raised through the shadow's stored listener with a null player and
        // MEDIA_ERROR_UNSUPPORTED, the case of a file that downloaded but cannot be played.
        shadowOf(player).getOnErrorListener().onError(null, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        AppLauncher.settle(3000);
        // gwv-apple2 after gwv-apple1 shows that the feed moved on to the next video rather than
        // reloading the failed one.
        assertTrue(shadowOf(player).getVideoPath(), player.isPlaying() && shadowOf(player).getVideoPath().endsWith("gwv-apple2"));
    }

    /** With the normal size configured, a middle-size feed video after a normal one takes the middle size again. */
    @Test
    public void feedVideoTakesTheMiddleSizeAgainAfterANormalVideo() throws Exception {
        AppLauncher.install();
        // The setting is saved before home starts, so the feed reads the configured normal size
        // when it first lays out.
        SettingEntity.saveSettingItem("app-percent-myvideo-horiz-normalvideo", "56");
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        MyVideoEmbeddedView embedded = home.findViewById(R.id.video_embedded_view);
        // the sizes that the player reports for a middle, a normal and a middle video in turn
        for (String size : new String[]{"middlevideo", "normalvideo", "middlevideo"}) embedded.clickItem("event-notify-videosize", size, 0);
        ViewGroup.LayoutParams area = embedded.findViewById(R.id.rl_video).getLayoutParams();
        // A middle video's area is square, so after middle, normal, middle its width and height
        // must be equal again.
        assertEquals("the middle video's area is as high as it is wide", area.width, area.height);
    }

    /** The landscape video screen, opened with a video's address, loads that video. */
    @Test
    public void landscapeVideoScreenLoadsTheAddressItIsOpenedWith() throws Exception {
        AppLauncher.install();
        // The address is built the same way as the local server's paths, so a changed server key
        // or path breaks both sides at once.
        String url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerAddress("")) + "/myweb/funny-apple.mp4";
        Activity full = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), SPWebOneActivityByLandscapeVideo.class).putExtra(SPWebOneActivityByLandscapeVideo.Param_WebURL, url));
        assertEquals(url, shadowOf((WebView) full.findViewById(R.id.android_web_view)).getLastLoadedUrl());
    }

    /** The source icon on a funny video's page takes a tap and opens the video's source page. */
    @Test
    @Config(shadows = AppLauncher.TitledWebView.class)
    public void funnyVideoSourceIconOpensTheVideoSource() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        home.findViewById(R.id.mask_word_view).findViewById(R.id.rl_more).performClick();
        home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_more).performClick();
        Activity funny = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        AppLauncher.settle(1000);
        View source = funny.findViewById(R.id.iv_source);
        assertEquals(source, AppLauncher.touch(source));
        // settle(0) lets the posted click work run without waiting any further time.
        AppLauncher.settle(0);
        Intent opened = shadowOf(funny).getNextStartedActivity();
        // The started intent's data must name a funny- source page. A null intent fails through
        // the first operand.
        assertTrue("the source icon opens the video's source page", opened != null && String.valueOf(opened.getData()).contains("funny-"));
    }

    @Test
    @Config(shadows = AppLauncher.TitledWebView.class)
    public void moreFunnyVideosListTheShippedVideosAndOpenOne() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = (KiHomeActivity) AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), KiHomeActivity.class));
        home.findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(3000);
        home.findViewById(R.id.mask_word_view).findViewById(R.id.rl_more).performClick();
        View more = home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_more);
        assertTrue(more.isShown());
        // The heights are read only after the settle, once the settings panel has laid out.
        AppLauncher.settle(300);
        assertTrue("复习 and 更多有趣视频 have their room", more.getHeight() > 0 && home.findViewById(R.id.video_setting_view).findViewById(R.id.tv_review).getHeight() > 0);
        more.performClick();
        Activity funny = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        assertEquals(ModuleVideoHomeActivity.class, funny.getClass());
        for (int id : new int[]{R.id.rl_web_mask_view, R.id.rl_show_list, R.id.rl_screen_transfer})
            assertTrue("the caption, 目录 and 全屏 have their room", funny.findViewById(id).getHeight() > 0);
        // Every control is tested against every header, four pairs in all.
        for (int control : new int[]{R.id.rl_show_list, R.id.rl_screen_transfer})
            for (int header : new int[]{R.id.rl_back, R.id.rl_more})
                assertFalse("目录 and 全屏 lie under neither 返回 nor 更多", overlap(funny.findViewById(control), funny.findViewById(header)));
        assertFalse("关闭 and the index wait until their panels open", funny.findViewById(R.id.rl_close_detail).isShown() || funny.findViewById(R.id.content_index_view).isShown());
        assertTrue("会 has its room", funny.findViewById(R.id.mark_area_view).findViewById(R.id.tv_3).getHeight() > 0);
        // The layout runs top to bottom as video container, caption mask, marks, and each edge
        // comparison allows the two views to touch.
        assertTrue("the marks lie below the video and its caption", funny.findViewById(R.id.rl_mark_area).getTop() >= funny.findViewById(R.id.rl_web_mask_view).getBottom()
                && funny.findViewById(R.id.rl_web_mask_view).getTop() >= funny.findViewById(R.id.rl_container).getBottom());
        // the video's page fills the video container, and a tap on it, before and after 显示答案, is taken by the page
        View page = funny.findViewById(R.id.web_view);
        // The page must be exactly as tall as its container, and both before and after tv_cover
        // the tap must reach the inner web view.
        assertEquals(funny.findViewById(R.id.rl_container).getHeight(), page.getHeight());
        assertEquals(funny.findViewById(R.id.android_web_view), AppLauncher.touch(page));
        funny.findViewById(R.id.tv_cover).performClick();
        AppLauncher.settle(300);
        assertEquals(funny.findViewById(R.id.android_web_view), AppLauncher.touch(page));

        // the list of the videos, each opened from it in turn
        for (String video : new String[]{"Apple dance", "Orange song"}) {
            // 目录 is opened on every pass before its row is tapped.
            funny.findViewById(R.id.rl_show_list).performClick();
            AppLauncher.settle(300);
            assertTrue("the index has its room", funny.findViewById(R.id.content_index_view).getHeight() > 0);
            // The child at index 2 must exist and lie fully inside the root view. A null row fails
            // before any height is read.
            View row = AppLauncher.find(funny.findViewById(R.id.content_index_view), android.support.v7.widget.RecyclerView.class).getChildAt(2);
            assertTrue("the index's second video is on its first screen", row != null && row.getHeight() > 0 && onScreen(row));
            assertTrue(SubjectSwitchJobTest.tap(funny.findViewById(R.id.content_index_view), video));
            AppLauncher.settle(1000);
            List<String> shown = AppLauncher.visibleTexts(funny.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("视频：" + video));
            // its page is the video that the local server serves
            String url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerAddress("")) + "/myweb/funny-" + video.split(" ")[0].toLowerCase() + ".mp4";
            // The file is fetched from the server for real. More than 10240 bytes rules out an
            // empty or error response.
            assertTrue(url, loaded(funny.getWindow().getDecorView()).contains(url) && new URL(url).openStream().readAllBytes().length > 10240);
        }
        // the index's 返回 hides it
        funny.findViewById(R.id.rl_show_list).performClick();
        AppLauncher.settle(300);
        View index = funny.findViewById(R.id.content_index_view);
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the index", index.isShown());
    }

    @Test
    @Config(shadows = AppLauncher.TitledWebView.class)
    public void voiceRuleTapOpensItsServedVideo() throws Exception {
        AppLauncher.install();
        // The module-name extra selects the voice rules that the list shows.
        Activity rules = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), VoiceRuleHomeActivity.class).putExtra("module-name", "voice"));
        assertTrue(SubjectSwitchJobTest.tap(rules.getWindow().getDecorView(), "辅音连元音"));
        Activity video = AppLauncher.start(shadowOf(rules).getNextStartedActivity());
        assertEquals(SPWebMultiActivity.class, video.getClass());
        String url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerAddress("")) + "/myweb/rule-linkvoice.mp4";
        assertTrue(url, loaded(video.getWindow().getDecorView()).contains(url) && new URL(url).openStream().readAllBytes().length > 10240);
    }

    @Test
    @Config(shadows = AppLauncher.TitledWebView.class, qualifiers = "w411dp-h891dp")
    public void listeningChallengeDealsItsCardsAndPlaysTheSentence() throws Exception {
        AppLauncher.install();
        // Every media source reports a 60000 ms duration and a preparation delay of 0, so audio
        // prepares at once under the shadow player.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // The static flag may still be true from an earlier test in the same JVM, so it is cleared
        // before the screen starts.
        AudioPlaySwitch.is_playing = false;
        Activity test = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), ListeningTestCardActivity.class));
        assertTrue(AppLauncher.visibleTexts(test.getWindow().getDecorView()).contains("听力挑战（1/2）"));
        // 目录 lists the cards, and the index's 返回 hides it
        View index = test.findViewById(R.id.content_index_view);
        AppLauncher.touch(test.findViewById(R.id.bn_more));
        AppLauncher.settle(300);
        assertTrue("目录 lists the cards", index.isShown() && AppLauncher.visibleTexts(index).contains("See you"));
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the index", index.isShown());
        // the first card has its room and shows its served video
        View card = ((ViewGroup) test.findViewById(R.id.card_panel)).getChildAt(((ViewGroup) test.findViewById(R.id.card_panel)).getChildCount() - 1);
        assertTrue("the card and its video have their room", card.isShown() && card.findViewById(R.id.my_web_view).getHeight() > 0);
        String url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerAddress("")) + "/myweb/test-morning.mp4";
        assertTrue(url, loaded(card).contains(url));
        // This polls for up to 10 s of wall-clock time, settling 100 ms per round, until playback
        // sets the static flag.
        for (long end = System.currentTimeMillis() + 10000; !AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; ) AppLauncher.settle(100);
        String first = SPLanguageUtil.nameOfAudioFileByOne("test-morning");
        // The audio file must exist with a non-zero length in the path getAudioFilePath gives for
        // this name, which proves it was downloaded before it played.
        assertTrue("the first card plays its sentence", AudioPlaySwitch.is_playing && new java.io.File(AudioPlayNewEntity.getAudioFilePath("ee", first, false) + first).length() > 0);
        // a card swiped away shows the next, which plays its sentence, downloaded under the name its audioprefix gives
        AudioPlaySwitch.is_playing = false;
        // The drag moves 0.8 of the card's width to the left, enough to throw the card off the
        // stack.
        AppLauncher.finger(card, -0.8f, 0, 0);
        for (long end = System.currentTimeMillis() + 10000; !AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; ) AppLauncher.settle(100);
        assertTrue(AppLauncher.visibleTexts(test.getWindow().getDecorView()).contains("听力挑战（2/2）"));
        String name = SPLanguageUtil.nameOfAudioFileByOne("test-seeyou");
        assertTrue("the card plays its sentence", AudioPlaySwitch.is_playing && new java.io.File(AudioPlayNewEntity.getAudioFilePath("ee", name, false) + name).length() > 0);
    }

    /** The URLs that the web views under view last loaded. */
    private static List<String> loaded(View view) {
        // For a view tree holding two WebViews, the result lists both of their last loaded URLs in
        // child order. Any other leaf adds nothing.
        List<String> urls = new ArrayList<>();
        if (view instanceof WebView) urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) urls.addAll(loaded(((ViewGroup) view).getChildAt(i)));
        return urls;
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Only the vertical range is checked: a view whose top is at 100 with a height of 50
        // passes inside a root that is at least 150 high.
        return at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** Whether the two views' on-screen rects overlap. */
    private static boolean overlap(View a, View b) {
        int[] p = new int[2], q = new int[2];
        a.getLocationOnScreen(p);
        b.getLocationOnScreen(q);
        // The inequalities are strict, so two rects that only share an edge, such as a bottom at
        // 120 and a top at 120, do not overlap.
        return p[0] < q[0] + b.getWidth() && q[0] < p[0] + a.getWidth() && p[1] < q[1] + b.getHeight() && q[1] < p[1] + a.getHeight();
    }
}
