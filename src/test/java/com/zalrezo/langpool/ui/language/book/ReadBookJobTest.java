package com.zalrezo.langpool.ui.language.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioPlaySwitch;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;

import static com.zalrezo.langpool.AppLauncher.find;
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
 * With the shipped oral subject chosen, the middle tab's chapter bar opens the book's chapter
 * list ("全部分类"), a chapter opens its section index and a section opens its sentences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReadBookJobTest {

    @Test
    public void chapterListLeadsToTheSectionsSentences() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("oral");
        // the exam's book card (词汇分类) shows a section of the book, 换一个 draws another and a tap on it opens it (before that section's screen is open)
        Activity card = AppLauncher.start(new Intent(home, com.zalrezo.langpool.ui.language.exam.old.ExamIndexBookActivity.class));
        android.widget.TextView caption = card.findViewById(R.id.tv_caption);
        String drawn = caption.getText().toString();
        assertTrue(drawn, AppLauncher.visibleTexts(card.getWindow().getDecorView()).contains("词汇分类") && drawn.matches("\\d\\.1\\.\\d .+：.+"));
        AppLauncher.touch(card.findViewById(R.id.tv_change));
        AppLauncher.settle(300);
        String next = caption.getText().toString();
        assertTrue("换一个 draws another section: " + next, next.matches("\\d\\.1\\.\\d .+") && !drawn.equals(next));
        AppLauncher.touch(caption);
        AppLauncher.settle(300);
        // section 010102 is 1.1.2
        String opened = Shadows.shadowOf(card).getNextStartedActivity().getStringExtra(SectionHomeActivity.Param_SectionID);
        assertTrue(next + " opens " + opened, next.startsWith(opened.charAt(1) + ".1." + opened.charAt(5)));
        Activity book = tap(home, chapterBar(home), "全部分类", R.id.rl_text);
        assertEquals(BookChapterActivity.class, book.getClass());
        // the picture version lists the chapters ("daily" is the second of its row), each tile held on the screen by its row, and a tap on one opens it
        View pictureRow = shownRow(find(find(book.getWindow().getDecorView(), BookChapterView.class), RecyclerView.class), "1 日常生活");
        View tile = pictureRow.findViewById(R.id.tv_2), tileArea = pictureRow.findViewById(R.id.rl_item);
        int[] tileAt = new int[2], areaAt = new int[2];
        tile.getLocationOnScreen(tileAt);
        tileArea.getLocationOnScreen(areaAt);
        assertTrue("the picture version's chapter has its room inside its row ", tile.getHeight() > 0 && tileAt[1] >= areaAt[1]
                && tileAt[1] + tile.getHeight() <= areaAt[1] + tileArea.getHeight() && tileAt[1] < book.getWindow().getDecorView().getHeight());
        tile.performClick();
        assertEquals(SectionHomeActivity.class.getName(), Shadows.shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        Activity index = tap(book, find(book.getWindow().getDecorView(), BookChapterViewSimple.class), "1 日常生活", R.id.rl_1);
        assertEquals("01", index.getIntent().getStringExtra("chapter-id"));
        BookIndexListView chapter = find(index.getWindow().getDecorView(), BookIndexListView.class);
        assertTrue("上一章/下一章 have their room", chapter.findViewById(R.id.bn_left).getHeight() > 0 && chapter.findViewById(R.id.bn_right).getHeight() > 0);
        assertTrue("the index's head row leaves its first section on the first screen", firstScreenTexts(find(chapter, RecyclerView.class)).contains("在餐桌旁 ..."));
        View shown = shownRow(find(chapter, RecyclerView.class), "在餐桌旁 ...");
        assertTrue("the index's section rows have their room", shown.getHeight() > 0 && shown.findViewById(R.id.rl_item).getHeight() > 0);
        shown.findViewById(R.id.rl_item).performClick();
        Activity section = start(Shadows.shadowOf(index).getNextStartedActivity());
        View sectionHome = section.findViewById(R.id.section_home_view);
        assertTrue("上一节/下一节 show their pictures with room", section.findViewById(R.id.iv_second).getHeight() > 0 && section.findViewById(R.id.iv_forth).getHeight() > 0);
        assertTrue("the section's tab bar and pages have their room", sectionHome.findViewById(R.id.page_type_bar).getHeight() > 0
                && sectionHome.findViewById(R.id.vp_selected).getHeight() > 0);
        assertTrue("the section's sentence list has its room", find(sectionHome.findViewById(R.id.section_sentence_all_view), RecyclerView.class).getHeight() > 0);
        List<String> texts = listTexts(section.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("我每天吃一个苹果。") && texts.contains("I eat an apple every day."));
        // each sentence row shows its English within the row's first 200 px, the first on the first screen
        RecyclerView sentences = find(sectionHome.findViewById(R.id.section_sentence_all_view), RecyclerView.class);
        assertTrue(firstScreenTexts(sentences).contains("I eat an apple every day."));
        View row = shownRow(sentences, "I eat an apple every day."), english = row.findViewById(R.id.tv_text_1);
        int[] rowAt = new int[2], at = new int[2];
        row.getLocationOnScreen(rowAt);
        english.getLocationOnScreen(at);
        assertTrue("the sentence row's English has its room near its top", english.getHeight() > 0 && at[1] - rowAt[1] < 200);
        // the tool bar (一个一个句子来, 上一节, 下一节) has its own room above the section's content
        View tools = section.findViewById(R.id.tool_area_view);
        int[] toolsAt = new int[2], homeAt = new int[2];
        tools.getLocationOnScreen(toolsAt);
        sectionHome.getLocationOnScreen(homeAt);
        assertTrue("the tool bar and the section each have their room", tools.findViewById(R.id.rl_third).getHeight() > 0
                && toolsAt[1] + tools.getHeight() <= homeAt[1]);
        // 目录 shows the chapter's index with room, and its 返回 hides it
        View sectionIndex = section.findViewById(R.id.chapter_index_view);
        AppLauncher.touch(section.findViewById(R.id.rl_more_on_side));
        AppLauncher.settle(300);
        assertTrue("目录 shows the section's chapter index with room", sectionIndex.isShown() && sectionIndex.getHeight() > 0);
        AppLauncher.touch(sectionIndex.findViewById(R.id.rl_back));
        AppLauncher.settle(300);
        assertTrue("返回 hides the section's chapter index", !sectionIndex.isShown());
        // 一个一个句子来 opens the one-sentence screen, whose strip says 弹幕模式 and opens this section's cards
        AppLauncher.touch(tools.findViewById(R.id.rl_third));
        AppLauncher.settle(300);
        Activity one = start(Shadows.shadowOf(section).getNextStartedActivity());
        android.widget.TextView strip = one.findViewById(R.id.section_sentence_one_view).findViewById(R.id.tv_switch);
        assertTrue("the strip says 弹幕模式 with room", strip.getText().toString().equals("弹幕模式") && strip.getHeight() > 0);
        assertEquals(strip.getParent(), AppLauncher.touch(strip));
        AppLauncher.settle(300);
        AppLauncher.phoneFrames();
        android.widget.TextView cardRange = start(Shadows.shadowOf(one).getNextStartedActivity()).findViewById(R.id.tv_range);
        String seq = cardRange.getText().toString();
        assertTrue(seq, seq.matches("[12]/2（口语句子 1.1.1 At the table）"));
        // the cards move on as each one's 10 s pass across the screen ends, not at every turn of the looper
        List<String> cardsShown = new ArrayList<>();
        cardRange.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { cardsShown.add(s.toString()); }
            public void afterTextChanged(android.text.Editable s) {}
        });
        AppLauncher.settle(2000);
        assertTrue("cards shown in 2 s: " + cardsShown, cardsShown.size() <= 1);
        // 目录's second sentence shows that sentence's card under 2/2, not the old list's first card
        View cards = cardRange.getRootView();
        AppLauncher.touch(cards.findViewById(R.id.bn_more));
        AppLauncher.settle(300);
        AppLauncher.touch(shownRow(find(cards.findViewById(R.id.content_index_view), RecyclerView.class), "请把盐递给我。"));
        AppLauncher.settle(1000);
        List<String> card2 = AppLauncher.visibleTexts(cards.findViewById(R.id.barrage_card_view));
        assertTrue(cardRange.getText() + " " + card2, cardRange.getText().toString().startsWith("2/2") && card2.contains("请把盐递给我。") && !card2.contains("我每天吃一个苹果。"));
        // the card's first sentence row shows its English at the row's top, inside the list's window, unscrolled
        shownInList(find(cards.findViewById(R.id.barrage_card_view), RecyclerView.class), R.id.tv_text, "Please pass me the salt.");
        // 下一节 moves to the chapter's next section through its neighbour entry, also from a finger on its picture
        AppLauncher.touch(section.findViewById(R.id.iv_forth));
        AppLauncher.settle(2000);
        texts = listTexts(section.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("橙子多少钱？") && texts.contains("How much are the oranges?"));
        // after the switch, a tapped sentence opens the audio bar, plays its sound that the local server serves, and 关闭 hides the bar
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlaySwitch.is_playing = false;
        shownRow(sentences, "How much are the oranges?").findViewById(R.id.tv_text_1).performClick();
        AppLauncher.settle(1000);
        View bar = sectionHome.findViewById(R.id.section_sentence_all_view).findViewById(R.id.audio_bar_bottom);
        assertTrue("the audio bar opens", bar.isShown());
        for (long end = System.currentTimeMillis() + 10000; !AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; ) AppLauncher.settle(100);
        assertTrue("the sentence plays", AudioPlaySwitch.is_playing);
        // the section's head row is as tall as what it shows (its caption and range), so with the bar open the first sentence stays on the screen
        View head = shownRow(sentences, "At the market"), range = head.findViewById(R.id.tv_range);
        int[] headAt = new int[2];
        head.getLocationOnScreen(headAt);
        range.getLocationOnScreen(at);
        assertTrue("the head row ends with what it shows: " + head.getHeight() + " > " + (at[1] + range.getHeight() - headAt[1]), head.getHeight() <= at[1] + range.getHeight() - headAt[1]);
        bar.findViewById(R.id.rl_close).performClick();
        assertTrue("关闭 hides the audio bar", !bar.isShown());
        // the chapter's cards: 目录 shows the chapter's index with room, a row opens its section and 返回 hides the index
        Activity chapterCards = start(new Intent(home, SectionCardActivity.class).putExtra("chapter-id", "01").putExtra("section", "010101").putExtra("source_type", "chapter"));
        View chapterIndex = chapterCards.findViewById(R.id.chapter_index_view);
        AppLauncher.touch(chapterCards.findViewById(R.id.bn_more));
        AppLauncher.settle(300);
        assertTrue("目录 shows the chapter's index with room", chapterIndex.isShown() && chapterIndex.getHeight() > 0);
        assertTrue("the index's rows take only the room of what they show, so 1.1.2 is on its first screen", firstScreenTexts(find(chapterIndex, RecyclerView.class)).contains("在市场 ..."));
        AppLauncher.touch(shownRow(find(chapterIndex, RecyclerView.class), "在市场 ..."));
        AppLauncher.settle(1000);
        assertTrue(((android.widget.TextView) chapterCards.findViewById(R.id.tv_range)).getText().toString().startsWith("3/3"));
        AppLauncher.touch(chapterCards.findViewById(R.id.bn_more));
        AppLauncher.settle(300);
        AppLauncher.touch(chapterIndex.findViewById(R.id.rl_back));
        AppLauncher.settle(300);
        assertTrue("返回 hides the index", !chapterIndex.isShown());
        // the chapter card's section row shows 口语句子 n and 重点词汇 n at the row's top, inside the list's window, unscrolled
        RecyclerView sectionRows = find(chapterCards.findViewById(R.id.barrage_card_view), RecyclerView.class);
        shownInList(sectionRows, R.id.tv_oral, "口语句子 ");
        shownInList(sectionRows, R.id.tv_expression, "重点词汇 ");
        // the book's exam setting screen captions its buttons from its extra, and a choice closes it
        Activity setting = AppLauncher.start(new Intent(home, BookExamSettingActivity.class).putExtra(BookExamSettingActivity.Param_Caption_List_String, "1 日常生活]]2 校园学习"));
        android.widget.TextView second = setting.findViewById(R.id.tv_1_2);
        assertEquals("2 校园学习", second.getText().toString());
        AppLauncher.touch(second);
        AppLauncher.settle(300);
        assertTrue("a choice closes the setting screen", setting.isFinishing());

        // the book's hot list lists the textbook's units, and a tapped unit opens its section (one not open yet)
        Activity hot = start(new Intent(home, BookHotListActivity.class));
        AppLauncher.touch(shownRow(find(hot.getWindow().getDecorView(), RecyclerView.class), "Colours in class"));
        AppLauncher.settle(300);
        Intent toSection = Shadows.shadowOf(hot).getNextStartedActivity();
        assertEquals("020101", toSection == null ? null : toSection.getStringExtra(SectionHomeActivity.Param_SectionID));
    }

    @Test
    public void pausedSentenceResumesWhereItStopped() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("oral");
        Activity book = tap(home, chapterBar(home), "全部分类", R.id.rl_text);
        Activity index = tap(book, find(book.getWindow().getDecorView(), BookChapterViewSimple.class), "1 日常生活", R.id.rl_1);
        shownRow(find(find(index.getWindow().getDecorView(), BookIndexListView.class), RecyclerView.class), "在餐桌旁 ...").findViewById(R.id.rl_item).performClick();
        View sentences = start(Shadows.shadowOf(index).getNextStartedActivity()).findViewById(R.id.section_sentence_all_view);
        List<android.media.MediaPlayer> players = new ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(20000, 0));
        AudioPlaySwitch.is_playing = false;
        shownRow(find(sentences, RecyclerView.class), "I eat an apple every day.").findViewById(R.id.tv_text_1).performClick();
        for (long end = System.currentTimeMillis() + 10000; !AudioPlaySwitch.is_playing && System.currentTimeMillis() < end; ) AppLauncher.settle(100);
        AppLauncher.settle(500);
        // the audio bar's play button pauses the sentence, and a second tap plays it on from there, not from its start
        View play = sentences.findViewById(R.id.audio_bar_bottom).findViewById(R.id.iv_3);
        AppLauncher.touch(play);
        AppLauncher.settle(300);
        assertTrue("the bar's button pauses", !AudioPlaySwitch.is_playing);
        AppLauncher.touch(play);
        AppLauncher.settle(0);
        int position = 0;
        for (android.media.MediaPlayer player : players) if (player.isPlaying()) position = player.getCurrentPosition();
        assertTrue("resumed at " + position, AudioPlaySwitch.is_playing && position >= 500);
    }

    @Test
    public void sectionOfAnotherChapterPickedInTheIndexBelongsToThatChapter() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("oral");
        org.robolectric.android.controller.ActivityController<SectionHomeActivity> screen = Robolectric.buildActivity(SectionHomeActivity.class,
                new Intent(home, SectionHomeActivity.class).putExtra(SectionHomeActivity.Param_SectionID, "010101")).setup();
        Activity section = screen.get();
        AppLauncher.settle(2000);
        // 目录, 下一章, and the second chapter's section: the section is recorded as that chapter's last one, not the first chapter's
        View sectionIndex = section.findViewById(R.id.chapter_index_view);
        AppLauncher.touch(section.findViewById(R.id.rl_more_on_side));
        AppLauncher.settle(300);
        AppLauncher.touch(sectionIndex.findViewById(R.id.bn_right));
        AppLauncher.settle(300);
        AppLauncher.touch(shownRow(find(sectionIndex, RecyclerView.class), "课堂上的颜色 ..."));
        AppLauncher.settle(2000);
        screen.pause().stop().destroy(); // the user leaves the section, which then no longer counts as open
        String subject = SettingEntity.loadSubject();
        assertEquals("#@在餐桌旁", SettingEntity.loadBookChapterLastViewSection(subject, BookIndexLibrary.analyzeChapterName("01")));
        assertEquals("#@课堂上的颜色", SettingEntity.loadBookChapterLastViewSection(subject, BookIndexLibrary.analyzeChapterName("02")));
    }

    /** The texts of the rows that the list lays out on its first screen, unscrolled. */
    private static List<String> firstScreenTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        int[] at = new int[2];
        for (int c = 0; c < list.getChildCount(); c++) {
            list.getChildAt(c).getLocationOnScreen(at);
            if (at[1] < list.getRootView().getHeight()) texts.addAll(AppLauncher.visibleTexts(list.getChildAt(c)));
        }
        return texts;
    }

    /** Asserts that the first row of list shows text (or a text that begins so) in its view id, laid out inside the list's window. */
    private static void shownInList(RecyclerView list, int id, String text) {
        android.widget.TextView shown = (android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
        int[] listAt = new int[2], at = new int[2];
        list.getLocationOnScreen(listAt);
        shown.getLocationOnScreen(at);
        assertTrue(shown.getText() + " lies in the list's window: " + (at[1] - listAt[1]) + " + " + shown.getHeight() + " in " + list.getHeight(),
                shown.getText().toString().startsWith(text) && shown.isShown() && shown.getHeight() > 0 && at[1] >= listAt[1] && at[1] + shown.getHeight() <= listAt[1] + list.getHeight());
    }

    /** The chapter bar of the oral home page's first row, bound as when the list shows it. */
    private static View chapterBar(Activity home) throws Exception {
        RecyclerView rows = find(home.getWindow().getDecorView(), MiddleHomeView.class).findViewById(R.id.rv);
        View learn = row(rows, 0).itemView.findViewById(R.id.learn_by_group_view);
        AppLauncher.settle(2000);
        return learn.findViewById(R.id.chapter_nav_view);
    }

    /** The row of list that shows text, as the list lays it out when scrolled there. */
    private static View shownRow(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppLauncher.settle(0);
            for (int c = 0; c < list.getChildCount(); c++)
                if (AppLauncher.visibleTexts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
        }
        throw new AssertionError(text + " not shown in " + listTexts(list, new ArrayList<>()));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppLauncher.settle(2000);
        return activity;
    }

    /** Taps view id in the row of the list inside area that shows text, and starts the screen that opens. */
    private static Activity tap(Activity activity, View area, String text, int id) throws Exception {
        RecyclerView list = find(area, RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(list, i);
            if (AppLauncher.visibleTexts(holder.itemView).contains(text)) {
                holder.itemView.findViewById(id).performClick();
                return start(Shadows.shadowOf(activity).getNextStartedActivity());
            }
        }
        throw new AssertionError(text + " not in " + listTexts(area, new ArrayList<>()));
    }

    /** The texts of every row of the lists under view. */
    private static List<String> listTexts(View view, List<String> texts) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.addAll(AppLauncher.visibleTexts(row(list, i).itemView));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) listTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
