package com.zalrezo.langpool.ui.language.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;
import com.zalrezo.langpool.ui.language.word.WordHomeViewByOnePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** Learning the exam's high-frequency words opens the first of them in depth, with its shipped meaning. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionHomeJobTest {

    @Test
    public void highFrequencyLearningShowsTheFirstWordWithItsMeaning() throws Exception {
        Activity activity = AppLauncher.install();
        ExamStatisticView.configExamSubject("4");

        // the middle tab's word page; its high-frequency entry sends this event
        WordHomeViewByOnePage page = new WordHomeViewByOnePage(activity);
        page.parent_activity = activity;
        activity.setContentView(page);
        page.triggerUpdateUI();
        AppLauncher.settle(2000);
        ExamWordNavigationView navigation = page.findViewById(R.id.exam_word_navigation_view);
        navigation.clickItem("event-learn-by-highfrequency", "", 0);

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressionHomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = AppLauncher.start(intent);
        // orange (3 stars) and apple (2 stars), the longer word first
        List<String> texts = AppLauncher.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("1/2"));
        List<String> rows = AppLauncher.rowTexts(home.findViewById(R.id.expression_home_view).findViewById(R.id.rv));
        assertEquals("orange", rows.get(0));
        assertTrue(rows.toString(), rows.contains("n. 橙子 ->"));
        assertTrue(rows.toString(), rows.contains("The orange is sweet."));
        // a chapter's word list (below its title row 小伙伴词) opens the word that is tapped
        Activity chapter = AppLauncher.start(new Intent(activity, com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivityOneWordListView.class).putExtra("chapter", "生活"));
        assertTrue(SubjectSwitchJobTest.tap(chapter.getWindow().getDecorView(), "apple"));
        assertEquals("apple", Shadows.shadowOf(chapter).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List).get(0));
        // the group list's 目录 lists the groups, and the index's 返回 hides it
        Activity groups = AppLauncher.start(new Intent(activity, com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivity.class).putExtra("chapter", "生活"));
        View index = groups.findViewById(R.id.content_index_view);
        AppLauncher.touch(groups.findViewById(R.id.rl_more_on_side));
        AppLauncher.settle(300);
        assertTrue("目录 lists the groups", index.isShown() && AppLauncher.visibleTexts(index).contains("水果"));
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the index", index.isShown());
        // in book mode chapter 01 lists its words by section (eat 吃, buy 买), and a touch on a word opens it
        Activity book = AppLauncher.start(new Intent(activity, com.zalrezo.langpool.ui.language.exam.old.ExamWordBookActivity.class)
                .putExtra("exam_subject", "4").putExtra("mode", "Book").putExtra("chapter_id", "01"));
        RecyclerView words = book.findViewById(R.id.rv_list);
        assertTrue(AppLauncher.rowTexts(words).toString(), AppLauncher.rowTexts(words).containsAll(java.util.Arrays.asList("eat", "吃", "buy", "买")));
        assertEquals("上一组 小节列表 下一组", ((android.widget.TextView) book.findViewById(R.id.tv_second)).getText() + " " + ((android.widget.TextView) book.findViewById(R.id.tv_third)).getText() + " " + ((android.widget.TextView) book.findViewById(R.id.tv_forth)).getText());
        assertEquals(R.id.card_view, AppLauncher.touch(words.getChildAt(0).findViewById(R.id.tv_caption)).getId());
        AppLauncher.settle(300);
        assertEquals("eat", Shadows.shadowOf(book).getNextStartedActivity().getStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List).get(0));
    }

    /** A word's page covers its English examples, as its 英文例句已盖住 caption says, until the user switches. */
    @Test
    public void wordPageCoversItsEnglishExample() throws Exception {
        Activity activity = AppLauncher.install();
        ExamStatisticView.configExamSubject("4");
        Activity home = AppLauncher.start(new Intent(activity, ExpressionHomeActivity.class)
                .putStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List, new java.util.ArrayList<>(java.util.Arrays.asList("orange"))));
        RecyclerView rv = home.findViewById(R.id.expression_home_view).findViewById(R.id.rv);
        View example = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = AppLauncher.row(rv, i).itemView;
            if (AppLauncher.visibleTexts(row).contains("The orange is sweet.")) example = row;
        }
        assertTrue("the example is covered", example != null && example.findViewById(R.id.tv_text_bk1).getVisibility() == View.VISIBLE);
    }

    /** A word opened from the family card's 全部词汇列表 shows its page's rows on the first screen, laid out at the launcher's size. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void wordFromTheWholeListShowsItsPageOnTheFirstScreen() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("4");
        View family = home.findViewById(R.id.learn_by_group_view);
        family.findViewById(R.id.rl_mode1).performClick();
        AppLauncher.settle(1000);
        family.findViewById(R.id.rl_more).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ExpressionIndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = AppLauncher.start(intent);
        assertTrue(SubjectSwitchJobTest.tap(list.getWindow().getDecorView(), "orange"));
        intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ExpressionHomeActivity.class.getName(), intent.getComponent().getClassName());
        View page = AppLauncher.start(intent).findViewById(R.id.expression_home_view);
        // the answer page's rows lie in its own paragraph area, which has its room on the first screen
        View area = page.findViewById(R.id.rl_page_container).findViewById(R.id.paragraph_area_view);
        RecyclerView rv = area.findViewById(R.id.rv);
        int[] at = new int[2];
        rv.getLocationOnScreen(at);
        assertTrue("the word's rows have their room on the first screen", area.getHeight() > 0 && rv.getHeight() > 0 && at[1] + rv.getHeight() <= 891);
        assertTrue(AppLauncher.visibleTexts(rv).toString(), AppLauncher.visibleTexts(rv).contains("n. 橙子 ->"));
        // the pager's 更多 shows the word's video, beside which the phonetic, meaning and example keep their room
        View pager = (View) page.findViewById(R.id.rl_page_container).getParent();
        pager.findViewById(R.id.rl_more).performClick();
        AppLauncher.settle(1000);
        assertTrue("the word's video shows", pager.findViewById(R.id.rl_video).isShown() && pager.findViewById(R.id.rl_video).getHeight() > 0);
        // a finger on the video is taken by its play area, which downloads the served clip and plays it; 全屏 keeps its room
        android.widget.VideoView player = pager.findViewById(R.id.my_video_view);
        assertEquals(pager.findViewById(R.id.rl_mask_event), AppLauncher.touch(player));
        for (long end = System.currentTimeMillis() + 10000; !player.isPlaying() && System.currentTimeMillis() < end; ) AppLauncher.settle(100);
        assertTrue("the word's video plays", player.isPlaying() && pager.findViewById(R.id.rl_screen_transfer).getHeight() > 0);
        rv.getLocationOnScreen(at);
        List<String> shown = new java.util.ArrayList<>();
        int[] rowAt = new int[2];
        for (int c = 0; c < rv.getChildCount(); c++) {
            rv.getChildAt(c).getLocationOnScreen(rowAt);
            if (rowAt[1] + rv.getChildAt(c).getHeight() <= at[1] + rv.getHeight() && at[1] + rv.getHeight() <= 891) shown.addAll(AppLauncher.visibleTexts(rv.getChildAt(c)));
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("ˈɒrɪndʒ", "n. 橙子 ->", "The orange is sweet.")));
        // the web-dictionary page beside it keeps 返回 its room above the page
        View dictionary = (View) page.findViewById(R.id.rl_web_container).getParent();
        assertTrue("the web dictionary's 返回 has its room", dictionary.findViewById(R.id.rl_back).getHeight() > 0);
        // on that page the web view's own 上一页/返回/更多 lie clear of the navigation side view, which takes a finger there only as its own room
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_selected)).setCurrentItem(1, false);
        AppLauncher.settle(1000);
        View side = dictionary.findViewById(R.id.rl_web_container).findViewById(R.id.navigation_side_view);
        android.view.ViewGroup web = (android.view.ViewGroup) side.getParent();
        for (int c = 0; c < web.getChildCount(); c++) {
            View control = web.getChildAt(c);
            if (control.getId() == R.id.rl_prev_page || control.getId() == R.id.rl_back || control.getId() == R.id.rl_more)
                assertTrue(control + " lies clear of " + side, control.getBottom() <= side.getTop() || control.getVisibility() == View.GONE);
        }
        // the image-dictionary host of the same page binds its views and loads the exam's word, which has its room under its tool bar; 返回 finishes it
        Activity imageDict = AppLauncher.start(new Intent(home, ExpressionHomeActivityWithImageDictView.class).putExtra("exam_subject", "4").putExtra("key", "apple").putExtra("range", "all"));
        List<String> texts = AppLauncher.visibleTexts(imageDict.findViewById(R.id.expression_home_view));
        assertTrue(texts.toString(), imageDict.findViewById(R.id.expression_home_view).getHeight() > 0 && (texts.contains("n. 苹果") || texts.contains("n. 橙子")));
        View zoom = imageDict.findViewById(R.id.tool_area_view).findViewById(R.id.rl_third);
        assertEquals("the tool bar's zoom has its room above the page and takes its own tap", zoom, zoom.getHeight() > 0 ? AppLauncher.touch(zoom) : null);
        assertEquals("上一个词汇 下一个词汇", ((android.widget.TextView) imageDict.findViewById(R.id.tv_second)).getText() + " " + ((android.widget.TextView) imageDict.findViewById(R.id.tv_forth)).getText());
        AppLauncher.touch(imageDict.findViewById(R.id.tool_area_view).findViewById(R.id.rl_forth));
        AppLauncher.settle(1000);
        assertFalse("next loads the list's next word", texts.containsAll(AppLauncher.visibleTexts(imageDict.findViewById(R.id.expression_home_view))));
        assertEquals(imageDict.findViewById(R.id.rl_finish), AppLauncher.touch(imageDict.findViewById(R.id.rl_finish)));
        AppLauncher.settle(500);
        assertTrue(imageDict.isFinishing());
        // so does the word page's own 返回
        imageDict = AppLauncher.start(new Intent(home, ExpressionHomeActivityWithImageDictView.class).putExtra("exam_subject", "4").putExtra("key", "apple").putExtra("range", "all"));
        View pageBack = ((View) imageDict.findViewById(R.id.expression_home_view).findViewById(R.id.rl_page_container).getParent()).findViewById(R.id.rl_back);
        assertEquals(pageBack, AppLauncher.touch(pageBack));
        AppLauncher.settle(500);
        assertTrue(imageDict.isFinishing());
    }

    /** On the expression test, host-started, an answered option's tick keeps its icon size, so the options and 不会/模糊/会 keep their room. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = AppLauncher.ServiceHost.class)
    public void answeredTestKeepsItsOptionsAndMarks() throws Exception {
        AppLauncher.install();
        // no exam chosen, as in the launcher's host start: the options draw on the whole shipped meaning map
        ExamStatisticView.configExamSubject("");
        com.zalrezo.langpool.data.language.ExamEntity.clearCache();
        Activity test = AppLauncher.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExpressionTestActivity.class).putExtra("key", "4").putExtra("seq", "0"));
        for (int id : new int[]{R.id.selection_view_1, R.id.selection_view_2, R.id.selection_view_3})
            assertTrue("each option shows a meaning", ((android.widget.TextView) test.findViewById(id).findViewById(R.id.tv_text)).getText().length() > 0);
        View option = test.findViewById(R.id.selection_view_1);
        assertEquals(option.findViewById(R.id.rl_item), AppLauncher.touch(option.findViewById(R.id.rl_item)));
        AppLauncher.settle(1000);
        View know = test.findViewById(R.id.mark_area_view).findViewById(R.id.tv_3);
        assertTrue("the tick is drawn at its size", option.findViewById(R.id.iv_image).isShown() && option.findViewById(R.id.iv_image).getHeight() < 100);
        assertTrue("the last option and 会 keep their room", test.findViewById(R.id.selection_view_5).getHeight() > 0 && know.getHeight() > 0);
        assertEquals(know, AppLauncher.touch(know));
        // the word-picture screen's previous/next bar has its room: next moves apple to orange
        Activity pictures = AppLauncher.start(new Intent(test, com.zalrezo.langpool.ui.language.word.old.WordImageActivity.class)
                .putStringArrayListExtra("expression_list", new java.util.ArrayList<>(java.util.Arrays.asList("apple", "orange"))).putExtra("seq", 0));
        assertEquals("上一个词汇 下一个词汇", ((android.widget.TextView) pictures.findViewById(R.id.tv_second)).getText() + " " + ((android.widget.TextView) pictures.findViewById(R.id.tv_forth)).getText());
        // its first slot's icon switches the image source
        assertEquals(pictures.findViewById(R.id.rl_first), AppLauncher.touch(pictures.findViewById(R.id.iv_first)));
        AppLauncher.settle(500);
        assertEquals("切换至《微软Bing图片搜索》", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View next = pictures.findViewById(R.id.tool_area_view).findViewById(R.id.rl_forth);
        assertEquals(next, next.getHeight() > 0 ? AppLauncher.touch(next) : null);
        AppLauncher.settle(1000);
        assertTrue(((android.widget.TextView) pictures.findViewById(R.id.tv_title)).getText().toString().startsWith("orange"));
        // a word row's list play opens the list player, whose play control is shown and, tapped, plays the first word's downloaded sound
        Activity az = AppLauncher.start(new Intent(test, com.zalrezo.langpool.ui.language.exam.old.ExamWordAZActivity.class)
                .putExtra("gorup_id", "a").putExtra("exam_subject", "4").putExtra("mode", "AZ").putExtra("range", "all"));
        AppLauncher.touch(((RecyclerView) az.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_second));
        AppLauncher.settle(500);
        Activity player = AppLauncher.start(Shadows.shadowOf(az).getNextStartedActivity());
        View play = player.findViewById(R.id.iv_play);
        assertEquals(play, play.getHeight() > 0 ? AppLauncher.touch(play) : null);
        AppLauncher.settle(3000);
        assertEquals(R.mipmap.audio_pause, Shadows.shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId());
        String mp3 = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("mp3_url");
        assertTrue("the player reads apple's sound where it was downloaded: " + mp3, mp3.endsWith("/apple.mp3") && new java.io.File(mp3).exists());
        // the book list's list play: a touch on its second word, buy, is taken by its row's tap area, which picks it and plays
        Activity book = AppLauncher.start(new Intent(test, com.zalrezo.langpool.ui.language.exam.old.ExamWordBookActivity.class)
                .putExtra("exam_subject", "4").putExtra("mode", "Book").putExtra("chapter_id", "01"));
        ((RecyclerView) book.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_second).performClick();
        Activity list = AppLauncher.start(Shadows.shadowOf(book).getNextStartedActivity());
        View buy = ((RecyclerView) list.findViewById(R.id.rv_listplay)).getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_text);
        assertEquals(R.id.rl_sentence, AppLauncher.touch(buy).getId());
        AppLauncher.settle(300);
        assertEquals(R.mipmap.audio_pause, Shadows.shadowOf(((android.widget.ImageView) list.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
    }

    /** The random-word screen with no word to show, opened as the launcher opens it, shows its tools instead of stopping. */
    @Test
    public void randomWordScreenWithNoWordOpens() throws Exception {
        Activity host = AppLauncher.install();
        Activity random = AppLauncher.start(new Intent(host, com.zalrezo.langpool.ui.language.exam.old.ExamWordRandomActivity.class));
        AppLauncher.settle(300);
        assertTrue(AppLauncher.visibleTexts(random.getWindow().getDecorView()).contains("谷歌翻译"));
    }
}
