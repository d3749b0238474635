package com.zalrezo.langpool.ui.language.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.ui.language.word.WordGroupCardOverallActivity;
import com.zalrezo.langpool.ui.language.word.WordGroupCardSingleActivity;
import com.zalrezo.langpool.ui.language.word.WordHomeViewByOnePage;
import com.zalrezo.langpool.ui.language.word.WordReviewHomeActivity;
import com.zalrezo.langpool.ui.video.SPWebMultiActivity;

import static com.zalrezo.langpool.AppLauncher.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The middle tab's word page loads its list (word-group row, viewed-families row, more-articles row,
 * one article row per word article) and the rows open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ExamWordNavigationTest {

    @Test
    public void rowsShowAndOpenTheirScreens() throws Exception {
        String subject = SettingEntity.loadSubject();
        ExamWordNavigationView.saveExamSubjectSetting("cet4");
        SettingEntity.saveHistoryStoryListInSetting(subject, "cet4", "story-1");
        SettingEntity.saveSettingItem(subject + "|is-open-article-in-db", "yes");
        String id = "u1=2024-03-01=article1==wg=1=单词家族的故事";
        String file = SPDataBase.materialProfileFilePathAndName("chinese-englishhome", "knowledge", "all");
        String json = "[{'id':'" + id + "','objectid':'" + id + "','type':'article1','category':'单词','weburl':'https://example.org/a'}]";
        SPDataBase.writeFile("", file, json);
        for (int i = 0; i < 100 && !json.equals(SPDataBase.readFile(file)); i++) Thread.sleep(20);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordHomeViewByOnePage page = new WordHomeViewByOnePage(activity);
        page.parent_activity = activity;
        activity.setContentView(page);
        page.triggerUpdateUI();
        AppLauncher.settle(3000);

        RecyclerView rv = page.findViewById(R.id.rv);
        assertEquals(5, rv.getAdapter().getItemCount());
        assertTrue(((ViewGroup) row(rv, 0).itemView.findViewById(R.id.learn_by_group_view)).getChildCount() > 0);
        assertTrue(AppLauncher.visibleTexts(row(rv, 1).itemView).contains("查看已浏览的单词家族"));
        assertTrue(AppLauncher.visibleTexts(row(rv, 2).itemView).contains("更多单词家族的特色知识"));
        assertTrue(AppLauncher.visibleTexts(row(rv, 3).itemView).contains("单词家族的故事"));

        row(rv, 1).itemView.findViewById(R.id.rl_caption).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WordGroupIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("history", next.getStringExtra("mode"));
        row(rv, 3).itemView.findViewById(R.id.tv_caption).performClick();
        assertEquals(SPWebMultiActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The middle tab's word family is learned one by one; the word marked 会 there shows
     * on the mine tab's review, whose 未学 counts the exam's other words.
     */
    @Test
    public void familyWordsLearnedOneByOneShowOnTheReview() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        View language = AppLauncher.find(home.getWindow().getDecorView(), LanguageHomeView.class);
        for (int id : new int[]{R.id.rl_range, R.id.rl_more, R.id.rl_switch})
            assertTrue("the exam name, 家族目录 and 切换专题 have their room", SubjectSwitchJobTest.own(language, id).getHeight() > 0);

        // the first tap shows the family's words, the second (点此一个一个学) learns them one by one
        View start = home.findViewById(R.id.learn_by_group_view).findViewById(R.id.rl_start);
        start.performClick();
        AppLauncher.settle(500);
        assertTrue("点此一个一个学 is on the first screen", AppLauncher.visibleTexts(start).contains("点此一个一个学") && onFirstScreen(start));
        start.performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ExpressionHomeActivity.class.getName(), intent.getComponent().getClassName());
        // 猜词 opens the same words in guess-word mode
        home.findViewById(R.id.learn_by_group_view).findViewById(R.id.rl_review).performClick();
        Intent guess = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("guess-word-mode", guess == null ? null : guess.getStringExtra("mode"));
        assertEquals(intent.getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List), guess.getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List));
        // the family 水果's two words, the first on its card, marked 会
        View card = AppLauncher.start(intent).findViewById(R.id.expression_home_view);
        List<String> texts = AppLauncher.visibleTexts(card);
        assertTrue(texts.toString(), texts.contains("1/2") && texts.contains("apple"));
        // the word's page gives 显示答案 and the marks 不会/模糊/会 their room, the answer page the marks and 下一个
        View marks = card.findViewById(R.id.mark_area_view);
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3})
            assertTrue("the mark has its room", marks.findViewById(id).getHeight() > 0);
        assertTrue("显示答案 has its room", card.findViewById(R.id.tv_show_answer).getHeight() > 0);
        // the page's own player lies in its video area, hidden until 更多 shows it
        View player = card.findViewById(R.id.video_embedded_view);
        assertTrue("the page's player waits for its video area", !player.isShown());
        ((View) player.getParent().getParent()).findViewById(R.id.rl_more).performClick();
        AppLauncher.settle(500);
        assertTrue("the video's 全屏 has its room", player.isShown() && player.findViewById(R.id.rl_screen_transfer).getHeight() > 0);
        marks.findViewById(R.id.tv_3).performClick();
        card.findViewById(R.id.tv_show_answer).performClick();
        AppLauncher.settle(1000);
        // the answer page's own marks, the last view of its page (its list rows hold marks of their own)
        ViewGroup answer = (ViewGroup) card.findViewById(R.id.paragraph_area_view).getParent();
        marks = answer.getChildAt(answer.getChildCount() - 1);
        assertEquals(R.id.mark_area_view, marks.getId());
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_action})
            assertTrue("the answer page's mark has its room", marks.findViewById(id).getHeight() > 0);

        home.clickNavButton(KiHomeActivity.Fragment_4);
        AppLauncher.settle(2000);
        View review = row((RecyclerView) home.mine_home_view.findViewById(R.id.rv_list), 2).itemView;
        assertTrue(AppLauncher.visibleTexts(review).contains("复习已学的大学英语四级"));
        View shown = ((RecyclerView) home.mine_home_view.findViewById(R.id.rv_list)).getChildAt(2);
        assertTrue("the review row's block is at its top", shown.findViewById(R.id.index_block_view).getTop() == 0 && onFirstScreen(shown.findViewById(R.id.index_block_view)));
        review.findViewById(R.id.index_block_view).findViewById(R.id.rl_item).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WordReviewHomeActivity.class.getName(), next.getComponent().getClassName());
        texts = AppLauncher.visibleTexts(AppLauncher.start(next).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("会 1") && texts.contains("未学 3"));
    }

    /** In root mode the family index lists the root groups, and a root group opens with its own words. */
    @Test
    public void rootGroupOpensWithItsOwnWords() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        // the middle tab's word family in root mode, then its index
        View family = home.findViewById(R.id.learn_by_group_view);
        family.findViewById(R.id.rl_mode3).performClick();
        AppLauncher.settle(1000);
        family.findViewById(R.id.rl_more).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WordGroupIndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity index = AppLauncher.start(intent);
        RecyclerView rv = index.findViewById(R.id.content_index_view).findViewById(R.id.rv);
        View apple = row(rv, 1).itemView;
        assertTrue(AppLauncher.visibleTexts(apple).contains("apple 词源词根"));
        assertTrue(rv.getHeight() > 0 && index.findViewById(R.id.content_index_view).findViewById(R.id.rl_back).getHeight() > 0);
        assertFalse("no spinner lies over the loaded index", index.findViewById(R.id.content_index_view).findViewById(R.id.pb_loading).isShown());
        assertTrue("the index shows several rows on its first screen", rv.getChildCount() > 2);
        for (int c = 0; c < rv.getChildCount(); c++)
            assertTrue("an index row is as tall as what it shows", rv.getChildAt(c).getHeight() < 200);
        apple.findViewById(R.id.tv_caption).performClick();

        Intent group = Shadows.shadowOf(index).getNextStartedActivity();
        assertEquals(WordGroupHomeActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("apple", group.getStringExtra("group"));
        View groupHome = AppLauncher.start(group).findViewById(R.id.word_group_home_view);
        List<String> words = rowTexts(groupHome, new ArrayList<String>());
        assertTrue(words.toString(), words.contains("apple") && !words.contains("orange"));
        // laid out at the launcher's size, the group's words and its 开始/上一组/下一组 have their room
        View all = groupHome.findViewById(R.id.word_group_all_view);
        View list = all.findViewById(R.id.paragraph_area_view).findViewById(R.id.rv);
        assertTrue(list.getHeight() > 0 && AppLauncher.visibleTexts(list).contains("apple"));
        View word = ((ViewGroup) list).getChildAt(0);
        assertTrue("a word row, its meaning near its top, leaves room for another word on the screen",
                word.getHeight() < 891 / 2 && word.findViewById(R.id.ll_text).getTop() < 200);
        for (int id : new int[]{R.id.rl_start, R.id.rl_prev, R.id.rl_next})
            assertTrue(all.findViewById(id).getVisibility() != View.VISIBLE || all.findViewById(id).getHeight() > 0);
    }

    /** The group word list's 提示意思 shows each word's meaning under it. */
    @Test
    public void groupListHintShowsTheMeanings() throws Exception {
        Activity host = AppLauncher.install();
        Activity list = AppLauncher.start(new Intent(host, com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivity.class).putExtra("chapter", "生活"));
        AppLauncher.touch(list.findViewById(R.id.tool_area_view).findViewById(R.id.rl_third));
        AppLauncher.settle(500);
        List<String> texts = AppLauncher.visibleTexts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("apple") && texts.contains("n. 苹果"));
    }

    /** With 六级 chosen, the card's 随机 shows its group of ten, and 详情 opens those ten words. */
    @Test
    public void randomGroupOpensItsTenWords() throws Exception {
        // the exam's word list loads afresh, as the app's own exam choice clears it (ExamStatisticView.clickExamSubject)
        com.zalrezo.langpool.data.language.ExamEntity.clearCache();
        KiHomeActivity home = AppLauncher.middleTab("6");
        View family = home.findViewById(R.id.learn_by_group_view);
        AppLauncher.touch(family.findViewById(R.id.rl_mode1));
        AppLauncher.settle(1000);
        assertTrue(AppLauncher.visibleTexts(family).toString(), AppLauncher.visibleTexts(family).contains("1/1"));
        assertEquals(family.findViewById(R.id.rl_group_detail), AppLauncher.touch(family.findViewById(R.id.rl_group_detail)));
        AppLauncher.settle(500);
        List<String> words = Shadows.shadowOf(home).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List);
        assertEquals(10, words == null ? 0 : words.size());
    }

    /** With 四级's four words, the card's 随机 shows their one group. */
    @Test
    public void randomGroupOfFewerThanTenWordsShowsThem() throws Exception {
        com.zalrezo.langpool.data.language.ExamEntity.clearCache();
        View family = AppLauncher.middleTab("4").findViewById(R.id.learn_by_group_view);
        AppLauncher.touch(family.findViewById(R.id.rl_mode1));
        AppLauncher.settle(1000);
        assertTrue(AppLauncher.visibleTexts(family).toString(), AppLauncher.visibleTexts(family).contains("1/1"));
        assertTrue(((TextView) family.findViewById(R.id.tv_text)).getText().toString().contains("apple"));
    }

    /** The card chosen as 随机 opens again as 随机 on the next home. */
    @Test
    public void familyReopensInTheModeLastChosen() throws Exception {
        com.zalrezo.langpool.data.language.ExamEntity.clearCache();
        AppLauncher.touch(AppLauncher.middleTab("6").findViewById(R.id.learn_by_group_view).findViewById(R.id.rl_mode1));
        AppLauncher.settle(1000);
        View again = AppLauncher.middleTab("6").findViewById(R.id.learn_by_group_view);
        assertTrue(((TextView) again.findViewById(R.id.tv_text)).getText().toString().contains("apple"));
        // back to 故事, as the saved mode outlives this test within the class (SettingEntity keeps its preferences)
        AppLauncher.touch(again.findViewById(R.id.rl_mode2));
        AppLauncher.settle(1000);
    }

    /** With 六级 chosen, 随机 then 词根 leaves in the card's tv_text no word of the random group that the root lacks, nor after the start's taps one the list they open lacks. */
    @Test
    public void rootAfterRandomShowsNoRandomWord() throws Exception {
        com.zalrezo.langpool.data.language.ExamEntity.clearCache();
        KiHomeActivity home = AppLauncher.middleTab("6");
        View family = home.findViewById(R.id.learn_by_group_view);
        TextView text = family.findViewById(R.id.tv_text);
        AppLauncher.touch(family.findViewById(R.id.rl_mode1));
        AppLauncher.settle(1000);
        String random = text.getText().toString();
        AppLauncher.touch(family.findViewById(R.id.rl_mode3));
        AppLauncher.settle(1000);
        boolean shown = text.getVisibility() == View.VISIBLE;
        String card = text.getText().toString();
        AppLauncher.touch(family.findViewById(R.id.rl_group_detail));
        AppLauncher.settle(500);
        List<String> root = Shadows.shadowOf(home).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List);
        // in 词根 mode each start tap opens the root group's own list
        AppLauncher.touch(family.findViewById(R.id.rl_start));
        AppLauncher.settle(1000);
        String prompt = text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
        AppLauncher.touch(family.findViewById(R.id.rl_start));
        AppLauncher.settle(500);
        List<String> story = Shadows.shadowOf(home).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List);
        assertTrue(random, random.contains("orange"));
        for (String word : random.split("\\s+")) {
            if (word.matches("[a-z]+") && !root.contains(word)) assertFalse(card, shown && card.matches("(?s).*\\b" + word + "\\b.*"));
            if (word.matches("[a-z]+") && !story.contains(word)) assertFalse(prompt, prompt.matches("(?s).*\\b" + word + "\\b.*"));
        }
    }

    /** In 词根 mode the card's start opens the root group's own words, not the story family's. */
    @Test
    public void rootStartOpensTheRootGroupsWords() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        View family = home.findViewById(R.id.learn_by_group_view);
        AppLauncher.touch(family.findViewById(R.id.rl_mode3));
        AppLauncher.settle(1000);
        AppLauncher.touch(family.findViewById(R.id.rl_start));
        AppLauncher.settle(500);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // back to 故事, as the saved mode outlives this test within the class
        AppLauncher.touch(family.findViewById(R.id.rl_mode2));
        AppLauncher.settle(1000);
        List<String> words = intent == null ? null : intent.getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List);
        assertTrue(String.valueOf(words), words != null && words.contains("apple") && !words.contains("orange"));
    }

    /** The word-group card opens with its start line in its list's window, and the line's tap opens the group's cards. */
    @Test
    public void wordGroupCardShowsItsStartLineInItsList() throws Exception {
        Activity host = AppLauncher.install();
        Activity card = AppLauncher.start(new Intent(host, WordGroupCardOverallActivity.class)
                .putExtra("source_type", "wordgroup-story").putExtra("group", "水果").putExtra("is-onecycle", true));
        RecyclerView rv = card.findViewById(R.id.barrage_card_view).findViewById(R.id.rv);
        TextView start = rv.getChildAt(0).findViewById(R.id.tv_text);
        int[] list = new int[2], line = new int[2];
        rv.getLocationOnScreen(list);
        start.getLocationOnScreen(line);
        assertEquals("共2个词汇，点此开始", start.getText().toString());
        assertTrue("the start line lies in the list's window", start.getHeight() > 0 && line[1] + start.getHeight() <= list[1] + rv.getHeight());
        assertEquals(start, AppLauncher.touch(start));
        AppLauncher.settle(500);
        Intent single = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(WordGroupCardSingleActivity.class.getName(), single.getComponent().getClassName());
        // in 弹幕 mode, as its own clickSwitch opens it, the barrage has room and its word's meaning lies in it, on the screen
        View barrage = AppLauncher.start(single.putExtra("is-scroll-mode", true)).findViewById(R.id.word_barrage_view);
        assertTrue("the barrage has room", barrage.getHeight() > 0);
        TextView meaning = ((ViewGroup) barrage.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_meaning);
        barrage.getLocationOnScreen(list);
        meaning.getLocationOnScreen(line);
        assertTrue("the barrage's word meaning lies in the barrage, on the screen", meaning.length() > 0 && line[1] >= list[1]
                && line[1] + meaning.getHeight() <= Math.min(list[1] + barrage.getHeight(), barrage.getRootView().getHeight()));
    }

    /** The learn-by-picture categories and the more page lay their rows out at the launcher's size. */
    @Test
    public void specialtyAndMoreScreensShowTheirRows() throws Exception {
        Activity host = AppLauncher.install();
        ExamWordNavigationView.clickLearnByImage(host);
        Activity specialty = AppLauncher.start(Shadows.shadowOf(host).getNextStartedActivity());
        View rv = specialty.findViewById(R.id.exam_word_specialty_view).findViewById(R.id.rv);
        assertTrue(rv.getHeight() > 0 && AppLauncher.visibleTexts(rv).toString().contains("水果"));
        // 水果 opens its word list, whose rows each show a word with room for several words on a screen
        for (int c = 0; c < ((RecyclerView) rv).getChildCount(); c++)
            if (AppLauncher.visibleTexts(((RecyclerView) rv).getChildAt(c)).toString().contains("水果")) ((RecyclerView) rv).getChildAt(c).findViewById(R.id.rl_text).performClick();
        Activity words = AppLauncher.start(Shadows.shadowOf(specialty).getNextStartedActivity());
        RecyclerView list = words.findViewById(R.id.word_list_view).findViewById(R.id.paragraph_area_view).findViewById(R.id.rv);
        assertTrue(AppLauncher.visibleTexts(list).containsAll(java.util.Arrays.asList("apple", "orange")));
        for (int c = 0; c < list.getChildCount(); c++) assertTrue("a word row has room for several on a screen", list.getChildAt(c).getHeight() < 200);
        // a clip category opens its word videos, whose bar says what its previous/next slots do; next moves to orange
        ExamWordNavigationView.clickLearnByClipOld(host);
        Activity clips = AppLauncher.start(Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(SubjectSwitchJobTest.tap(clips.getWindow().getDecorView(), "01  水果"));
        Activity video = AppLauncher.start(Shadows.shadowOf(clips).getNextStartedActivity());
        assertEquals("上一个词汇 下一个词汇", ((android.widget.TextView) video.findViewById(R.id.tv_second)).getText() + " " + ((android.widget.TextView) video.findViewById(R.id.tv_forth)).getText());
        AppLauncher.touch(video.findViewById(R.id.tv_forth));
        AppLauncher.settle(300);
        assertTrue(((android.widget.TextView) video.findViewById(R.id.tv_title)).getText().toString().contains("第2/2个"));

        Activity more = AppLauncher.start(new Intent(host, ExamWordNavigationMoreActivity.class));
        rv = more.findViewById(R.id.exam_word_navigation_more_view).findViewById(R.id.rv);
        assertTrue(rv.getHeight() > 0 && AppLauncher.visibleTexts(rv).toString().contains("高频词"));

        // the media navigation's 视频模式 opens the word-group videos, the first playing its served video
        Activity media = AppLauncher.start(new Intent(host, ExamMediaNavigationActivity.class));
        AppLauncher.touch(media.findViewById(R.id.tv_video));
        AppLauncher.settle(300);
        Activity videos = AppLauncher.start(Shadows.shadowOf(media).getNextStartedActivity());
        String url = Shadows.shadowOf(AppLauncher.find(videos.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
        assertTrue(url, videos instanceof com.zalrezo.langpool.ui.common.web.SPWebVideoByWordActivity && url.endsWith("/myweb/group-fruit.mp4"));
        // its 目录 lists the videos with room
        AppLauncher.touch(videos.findViewById(R.id.rl_show_list));
        AppLauncher.settle(300);
        View index = videos.findViewById(R.id.content_index_view);
        assertTrue("目录 lists the videos with room", index.getHeight() > 0 && AppLauncher.visibleTexts(index).toString().contains("颜色"));
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the list", index.isShown());
        // its 单词家族 opens the playing video's own group
        AppLauncher.touch(videos.findViewById(R.id.rl_show_group));
        AppLauncher.settle(300);
        assertEquals(java.util.Arrays.asList("水果"), Shadows.shadowOf(videos).getNextStartedActivity().getStringArrayListExtra("string-list"));
        // its 普通模式 lists the words below the title and video rows; apple and orange each open their own page
        AppLauncher.touch(media.findViewById(R.id.tv_normal));
        AppLauncher.settle(300);
        Activity normal = AppLauncher.start(Shadows.shadowOf(media).getNextStartedActivity());
        for (String word : new String[] {"apple", "orange"}) {
            assertTrue(SubjectSwitchJobTest.tap(normal.getWindow().getDecorView(), word));
            assertEquals(word, Shadows.shadowOf(normal).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List).get(0));
        }
    }

    private static boolean onFirstScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getHeight() > 0 && at[1] >= 0 && at[1] < view.getRootView().getHeight();
    }

    /** The texts of the rows of every list under view, each row bound through its list's adapter. */
    private static List<String> rowTexts(View view, List<String> texts) {
        if (view instanceof RecyclerView)
            for (int i = 0; i < ((RecyclerView) view).getAdapter().getItemCount(); i++) texts.addAll(AppLauncher.visibleTexts(row((RecyclerView) view, i).itemView));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rowTexts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
