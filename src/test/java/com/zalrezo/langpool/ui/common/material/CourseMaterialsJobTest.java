package com.zalrezo.langpool.ui.common.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.language.AudioPlayNewEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeActivityByOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The course materials home lists the shipped units by category, and a unit tapped there
 * opens with its text; 下一个 moves on to the category's next unit. The home is opened with the
 * extras its openers give it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CourseMaterialsJobTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void unitTappedOnTheMaterialsHomeOpensWithItsText() throws Exception {
        Activity home = openHome();
        // the list takes the room above the up/down bar, which the code hides while no side is chosen in the settings
        assertFalse("no spinner above the list", home.findViewById(R.id.pb_loading).isShown());
        View bar = home.findViewById(R.id.up_down_view), list = ((View) bar.getParent()).findViewById(R.id.srl_fresh);
        assertTrue("the list has its room above the hidden up/down bar", bar.findViewById(R.id.rl_tool_area).getVisibility() == View.GONE
                && bar.getHeight() == 0 && list.getHeight() > 0 && list.getBottom() <= bar.getTop());

        List<View> rows = rows(home.getWindow().getDecorView());
        assertEquals("[时态入门, 一般现在时, 现在进行时, 更多]", AppLauncher.visibleTexts(rows.get(1)).toString());
        assertEquals("[日常会话, 问路, 点餐, 更多]", AppLauncher.visibleTexts(rows.get(2)).toString());
        rows.get(1).findViewById(R.id.rl_1).performClick();
        Intent toUnit = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialUnitActivity.class.getName(), toUnit.getComponent().getClassName());

        Activity unit = AppLauncher.start(toUnit);
        assertTrue(AppLauncher.visibleTexts(unit.getWindow().getDecorView()).contains("一般现在时"));
        assertTrue("the unit's tool bar has its room", unit.findViewById(R.id.tool_area_view).getHeight() > 0);
        // the bar's left control opens the quick area, whose 目录 opens the units' index; the index's 返回 hides it, and 关闭 the area
        View toolLeft = unit.findViewById(R.id.tool_area_view).findViewById(R.id.rl_left);
        assertEquals(toolLeft, AppLauncher.touch(toolLeft.findViewById(R.id.iv_left)));
        AppLauncher.settle(0);
        View quick = unit.findViewById(R.id.more_area_view), index = unit.findViewById(R.id.content_index_view);
        assertEquals("[关闭, 目录]", AppLauncher.visibleTexts(quick).toString());
        AppLauncher.touch(quick.findViewById(R.id.tv_first));
        AppLauncher.settle(300);
        assertTrue("目录 lists the units", index.isShown() && AppLauncher.visibleTexts(index).contains("现在进行时"));
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the index", index.isShown());
        AppLauncher.touch(quick.findViewById(R.id.rl_close));
        AppLauncher.settle(0);
        assertFalse("关闭 hides the quick area", quick.isShown());
        // 下一个 on the category's first unit shows the second one in its place
        unit.findViewById(R.id.rl_test).performClick();
        AppLauncher.settle(2000);
        List<String> shown = AppLauncher.visibleTexts(unit.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("现在进行时") && !shown.contains("一般现在时"));
        List<String> texts = new ArrayList<>();
        for (View row : rows(unit.getWindow().getDecorView())) texts.addAll(AppLauncher.visibleTexts(row));
        assertTrue(texts.toString(), texts.contains("现在进行时") && texts.contains("I am reading a book now."));
        // laid out at the launcher's size, the unit's rows leave its first sentence on the first screen
        assertTrue(firstScreenTexts(unit.getWindow().getDecorView(), new ArrayList<>()).contains("I am reading a book now."));
        assertFalse("no spinner lies over the unit's sentences", unit.findViewById(R.id.material_unit_content_view).findViewById(R.id.pb_loading).isShown());

        // a category's 更多 takes its own tap and opens the category's ByOne home
        View more = home.findViewById(R.id.tv_more);
        assertEquals(more, AppLauncher.touch(more));
        AppLauncher.settle(0);
        Intent toOne = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialHomeActivityByOne.class.getName(), toOne.getComponent().getClassName());
        // whose list has no spinner under it
        View under = ((ViewGroup) AppLauncher.start(toOne).findViewById(R.id.material_home_view).findViewById(R.id.rv).getParent()).getChildAt(1);
        assertTrue("no spinner under the list", under.getId() == R.id.pb_loading && !under.isShown());

        // the old unit home (opened from a word video's clip) leaves its pages their room below its web area;
        // after the publish list is fetched, as each start does, it downloads the newer zips, its download line
        // shown with room and hidden when done
        com.zalrezo.langpool.data.update.PublishListEntity.downloadPublishList(home, null);
        AppLauncher.settle(1000);
        Activity old = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld.class)
                .putExtra("subject", "chinese-english").putExtra("module-name", "expand").putExtra("category-id", "listen")
                .putExtra("material-id", "l1=2024-01-02=unit==在车站"));
        assertTrue("the old unit home's pages have their room", old.findViewById(R.id.material_unit_pages_view).getHeight() > 0);
        View line = old.findViewById(R.id.download_database_view);
        assertTrue("a shown download line has room", !line.isShown() || line.getHeight() > 0);
        // a word video's clip button opens it on the word's film clip, whose sentences show on the first screen
        Activity video = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.word.old.WordVideoActivity.class)
                .putExtra("learntype", "learnbyclip").putExtra("category-id", "01"));
        // its page is apple's video, which the local server serves
        String url = shadowOf((android.webkit.WebView) video.findViewById(R.id.android_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/word-apple.mp4") && new java.net.URL(url).openStream().readAllBytes().length > 10240);
        // in the box that the adapter sizes for it
        View box = video.findViewById(R.id.rl_web), web = video.findViewById(R.id.my_web_view);
        assertTrue("the video fills its box", web.getParent() == box && box.getHeight() > 0 && web.getWidth() == box.getWidth() && web.getHeight() == box.getHeight());
        video.findViewById(R.id.iv_3_by_video_tool).performClick();
        Activity clip = AppLauncher.start(shadowOf(video).getNextStartedActivity());
        AppLauncher.settle(2000);
        texts = firstScreenTexts(clip.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("妈妈在厨房做苹果派。", "Mom is making an apple pie.", "Can I have a piece, please?")));
        // a tapped sentence plays its own served file and opens the audio bar, beside which the sentences keep their room
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing = false;
        for (View row : rows(clip.getWindow().getDecorView()))
            if (AppLauncher.visibleTexts(row).contains("Mom is making an apple pie.")) row.findViewById(R.id.tv_text_1).performClick();
        for (long end = System.currentTimeMillis() + 10000; !com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; )
            AppLauncher.settle(100);
        assertTrue("the sentence plays", com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing);
        View area = null;
        for (View one : all(clip.getWindow().getDecorView(), R.id.paragraph_area_view, new ArrayList<>()))
            if (one.isShown() && one.findViewById(R.id.audio_bar_bottom) != null && one.findViewById(R.id.audio_bar_bottom).isShown()) area = one;
        assertTrue("the audio bar opens", area != null);
        RecyclerView sentences = area.findViewById(R.id.rv);
        int[] listAt = new int[2], rowAt = new int[2];
        sentences.getLocationOnScreen(listAt);
        boolean kept = false;
        for (int c = 0; c < sentences.getChildCount(); c++) {
            sentences.getChildAt(c).getLocationOnScreen(rowAt);
            kept |= AppLauncher.visibleTexts(sentences.getChildAt(c)).contains("Mom is making an apple pie.") && rowAt[1] + sentences.getChildAt(c).getHeight() <= listAt[1] + sentences.getHeight();
        }
        assertTrue("the sentences keep their room beside the bar", kept && sentences.getBottom() <= area.findViewById(R.id.audio_bar_bottom).getTop());
        // the bar's 更多 takes its own tap and opens the sentence's example page
        View barMore = area.findViewById(R.id.audio_bar_bottom).findViewById(R.id.rl_more);
        assertEquals(barMore, AppLauncher.touch(barMore.findViewById(R.id.iv_more)));
        AppLauncher.settle(0);
        assertEquals(com.zalrezo.langpool.ui.language.tool.SPRecordHomeActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
        // the film course's profile lists its clips, and a clip's tap opens it
        Activity course = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.clip.old.CourseProfileActivityByWechat.class).putExtra("course_id", "cceemovie"));
        RecyclerView clips = course.findViewById(R.id.material_profile_view).findViewById(R.id.rv);
        assertEquals(1, clips.getAdapter().getItemCount());
        assertEquals("[1 / 1, Apple pie, by    电影片段, 妈妈在厨房做苹果派。]", AppLauncher.visibleTexts(clips.getChildAt(0)).toString());
        assertEquals(clips.getChildAt(0).findViewById(R.id.rl_item), AppLauncher.touch(clips.getChildAt(0).findViewById(R.id.rl_item)));
        AppLauncher.settle(0);
        Intent toClip = shadowOf(course).getNextStartedActivity();
        assertEquals(com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld.class.getName(), toClip.getComponent().getClassName());
        // where the clip shows its sentences, as from the word video
        assertTrue(AppLauncher.visibleTexts(AppLauncher.start(toClip).getWindow().getDecorView()).contains("Mom is making an apple pie."));
        // the tense course's profile rows read their units' captions and source
        Activity tenseByWechat = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.clip.old.CourseProfileActivityByWechat.class).putExtra("course_id", "tense"));
        assertEquals("[1 / 2, 一般现在时, by    时态入门, 表示习惯或经常发生的动作。]",
                AppLauncher.visibleTexts(((RecyclerView) tenseByWechat.findViewById(R.id.material_profile_view).findViewById(R.id.rv)).getChildAt(0)).toString());

        // the course list names the shipped courses; a course's row opens its profile, which lists the course's film clip
        Activity courses = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.clip.old.CourseHomeActivity.class).putExtra("course_id", "ccee00"));
        texts = AppLauncher.visibleTexts(courses.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("电影片段") && texts.contains("时态入门"));
        for (View row : rows(courses.getWindow().getDecorView()))
            if (AppLauncher.visibleTexts(row).contains("电影片段")) row.findViewById(R.id.rl_item).performClick();
        Activity profile = AppLauncher.start(shadowOf(courses).getNextStartedActivity());
        assertTrue(AppLauncher.visibleTexts(profile.getWindow().getDecorView()).contains("Apple pie"));
        // 时态入门's row opens its profile, which lists its units, and a unit opens with its sentence
        for (View row : rows(courses.getWindow().getDecorView()))
            if (AppLauncher.visibleTexts(row).contains("时态入门")) row.findViewById(R.id.rl_item).performClick();
        Activity tense = AppLauncher.start(shadowOf(courses).getNextStartedActivity());
        for (View row : rows(tense.getWindow().getDecorView()))
            if (AppLauncher.visibleTexts(row).contains("一般现在时")) row.findViewById(R.id.tv_caption).performClick();
        Activity tenseUnit = AppLauncher.start(shadowOf(tense).getNextStartedActivity());
        assertTrue(AppLauncher.visibleTexts(tenseUnit.getWindow().getDecorView()).contains("She walks to school every day."));
    }

    /** When the old unit home cannot fetch its unit's file, it says so instead of showing an empty page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void oldUnitHomeTellsWhenItsUnitCannotBeFetched() throws Exception {
        Activity home = AppLauncher.install();
        Activity old = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld.class)
                .putExtra("subject", "chinese-english").putExtra("module-name", "expand").putExtra("category-id", "listen")
                .putExtra("material-id", "l9=2024-01-09=unit==在机场"));
        for (long end = System.currentTimeMillis() + 10000; org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; )
            AppLauncher.settle(100);
        assertEquals("未成功获取数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse("no spinner is left over the page", old.findViewById(R.id.rl_loading).isShown());
    }

    /** The views with the id under view. */
    private static List<View> all(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), id, found);
        return found;
    }

    /** The texts of the list rows laid out on the first screen. */
    private static List<String> firstScreenTexts(View view, List<String> texts) {
        if (view.getParent() instanceof RecyclerView) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (view.getHeight() > 0 && at[1] < view.getRootView().getHeight()) texts.addAll(AppLauncher.visibleTexts(view));
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) firstScreenTexts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }

    /**
     * 每日一句 lists the shipped sentences, each row with its served video in its box, and a tapped row
     * opens the old unit home on its sentence.
     */
    @Test
    @Config(shadows = AppLauncher.TitledWebView.class, qualifiers = "w411dp-h891dp")
    public void dailySentencesListTheirRowsAndOpenTheirUnit() throws Exception {
        AppLauncher.install();
        Activity daily = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MaterialProfileActivity.class));
        RecyclerView list = daily.findViewById(R.id.material_profile_view).findViewById(R.id.rv);
        assertTrue(AppLauncher.rowTexts(list).containsAll(java.util.Arrays.asList("早上好", "谢谢你")));
        View row = list.getChildAt(0), box = row.findViewById(R.id.rl_web), web = row.findViewById(R.id.my_web_view);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.android_web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/myweb/hhh-morning.mp4"));
        assertTrue("the video fills its box", web.getParent() == box && box.getHeight() > 0 && web.getHeight() == box.getHeight());
        AppLauncher.touch(row.findViewById(R.id.tv_caption));
        AppLauncher.settle(300);
        Activity unit = AppLauncher.start(shadowOf(daily).getNextStartedActivity());
        assertEquals(com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld.class, unit.getClass());
        assertTrue(AppLauncher.visibleTexts(unit.getWindow().getDecorView()).contains("Good morning, everyone."));
        // opened again, 每日一句 marks the caption of the sentence last opened, and only that one
        list = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MaterialProfileActivity.class)).findViewById(R.id.material_profile_view).findViewById(R.id.rv);
        assertEquals(java.util.Arrays.asList(daily.getColor(R.color.colorBrown), daily.getColor(R.color.TextColorOfBlack)), java.util.Arrays.asList(
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_caption)).getCurrentTextColor(), ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tv_caption)).getCurrentTextColor()));
    }

    /** The video page of a category's units records the unit it shows, on opening and after a swipe to the next. */
    @Test
    public void videoPageRecordsTheUnitItShows() throws Exception {
        Activity home = AppLauncher.install();
        SPViewUtil.openWebVideoActivity(home, "", com.zalrezo.langpool.data.language.MaterialEntity.loadMaterialProfileList("chinese-english", "expand", "tense"),
                0, "chinese-english", "expand", "tense", false, "material");
        Activity video = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        String key = com.zalrezo.langpool.data.common.SettingEntity.settingKeyOfLastMaterial("chinese-english", "expand", "tense");
        assertEquals("0#@e1=2024-01-02=unit==一般现在时", com.zalrezo.langpool.data.common.SettingEntity.loadSettingItem(key));
        AppLauncher.finger(video.findViewById(R.id.web_embedded_view), 0, -0.4f, 0);
        AppLauncher.settle(300);
        assertEquals("1#@e1=2024-01-03=unit==现在进行时", com.zalrezo.langpool.data.common.SettingEntity.loadSettingItem(key));
    }

    /**
     * On a unit whose stat holds byone, each tapped sentence plays through SwitchAudioService
     * from its own time in the unit's served mp3.
     */
    @Test
    @Config(shadows = AppLauncher.ServiceHost.class, qualifiers = "w411dp-h891dp")
    public void byoneUnitPlaysEachTappedSentenceFromItsTime() throws Exception {
        Activity home = openHome();
        for (View row : rows(home.getWindow().getDecorView()))
            if (AppLauncher.visibleTexts(row).contains("听力练习")) row.findViewById(R.id.rl_1).performClick();
        Activity unit = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        String name = SPLanguageUtil.nameOfAudioFileByOne("station");
        String mp3 = AudioPlayNewEntity.getAudioFilePath("ee", name, false) + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(4500, 0));
        Application app = RuntimeEnvironment.getApplication();

        String[] sentences = {"The train to Beijing leaves at nine.", "Please go to platform two.", "Have a good trip."};
        List<View> rows = rows(unit.getWindow().getDecorView());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < sentences.length; i++) {
            for (View row : rows) if (AppLauncher.visibleTexts(row).contains(sentences[i])) row.findViewById(R.id.tv_text_1).performClick();
            // each tap (the first once the mp3 is downloaded) starts the service; the host hands it
            // its start command before it is connected
            for (long end = System.currentTimeMillis() + 10000; shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < end; )
                if (main.isIdle()) Thread.sleep(20); else main.runOneTask();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(mp3, started.getStringExtra(SwitchAudioService.MP3_URL));
            ShadowLooper.idleMainLooper();
            SwitchAudioService service = SwitchAudioService.audioService;
            assertTrue(service.isPlaying());
            // the looper's frames may move the clock on a few ms after the start: within the sentence
            int position = service.myMediaPlay.getCurrentPosition();
            assertTrue("" + position, position >= 1500 * i && position < 1500 * i + 100);
        }
        // the audio bar of the playing sentence has its room, and its close stops the sound
        View bar = unit.findViewById(R.id.audio_bar_bottom);
        assertTrue("the audio bar has its room", bar.isShown() && bar.getHeight() > 0 && bar.findViewById(R.id.rl_close).getHeight() > 0);
        assertEquals(bar.findViewById(R.id.rl_more), AppLauncher.touch(bar.findViewById(R.id.iv_more)));
        AppLauncher.settle(0);
        Intent toRecord = shadowOf(unit).getNextStartedActivity();
        bar.findViewById(R.id.rl_close).performClick();
        assertFalse(SwitchAudioService.audioService.isPlaying());
        // the bar's 更多 opened the sentence's page, which downloads and plays the sound named after the sentence's text
        String own = com.zalrezo.langpool.utils.MyUtil.stringToMd5(SPLanguageUtil.nameOfAudioFile(sentences[2])) + ".a";
        own = AudioPlayNewEntity.getAudioFilePath("ee", own, false) + own;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(own), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing = false;
        AppLauncher.start(toRecord);
        for (long end = System.currentTimeMillis() + 10000; !com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; )
            AppLauncher.settle(100);
        assertTrue(own, new java.io.File(own).length() > 0 && com.zalrezo.langpool.data.language.AudioPlaySwitch.is_playing);
    }

    private static Activity openHome() throws Exception {
        Activity activity = AppLauncher.install();
        SPViewUtil.openMaterialHomeActivityByMulti(activity, "chinese-english", "expand");
        return AppLauncher.start(shadowOf(activity).getNextStartedActivity());
    }

    /** The rows of every list under root, each created and bound through the list's own adapter. */
    private static List<View> rows(View root) {
        List<View> rows = new ArrayList<>();
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                rows.add(AppLauncher.row(list, i).itemView);
            }
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) rows.addAll(rows(((ViewGroup) root).getChildAt(i)));
        return rows;
    }
}
