package com.zalrezo.langpool.ui.language.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalrezo.langpool.AppLauncher.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.content.OralContent;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.book.SectionHomeSentenceOneView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * With the shipped oral exam subject chosen, the middle tab's oral group practises the shipped
 * sentences: the Chinese sentence, its English on demand, a "会" mark, and a tap on the sentence
 * opens the one-by-one sentence screen. The fun-picture cards show the shipped sentences, their
 * English on a tap, and a "会" mark moves on to the next card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OralSentenceJobTest {

    @Test
    public void middleTabPractisesAndMarksTheShippedSentence() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("oral");
        OralLearnByGroupView group = find(home.getWindow().getDecorView(), OralLearnByGroupView.class);
        TextView chinese = group.findViewById(R.id.tv_text);
        assertEquals(OralContent.SENTENCE, chinese.getText().toString());

        TextView english = group.findViewById(R.id.tv_1);
        assertFalse(english.isShown());
        group.findViewById(R.id.rl_show_answer).performClick();
        AppLauncher.settle(300);
        assertEquals(OralContent.ENGLISH, english.getText().toString());
        assertTrue(english.isShown() && english.getHeight() > 0);
        // 查看章节 opens the sentence's textbook section (在餐桌旁, 010101), 目录 its chapter's index (01)
        group.findViewById(R.id.tv_section).performClick();
        assertEquals("010101", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra(SectionHomeActivity.Param_SectionID));
        group.findViewById(R.id.rl_list).performClick();
        assertEquals("01", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("chapter-id"));
        // the group's own mark area comes before the chapter list, whose rows hold mark areas of their own
        View marks = group.findViewById(R.id.mark_area_view);
        assertTrue("the marks have their room above the chapter list", marks.findViewById(R.id.tv_3).getHeight() > 0
                && marks.getBottom() <= group.findViewById(R.id.chapter_nav_view).getTop());
        assertTrue("下一句 has its room", group.findViewById(R.id.rl_next).getHeight() > 0);
        marks.findViewById(R.id.tv_3).performClick();
        assertTrue(SectionCardView.isSimple("sentence-chn", OralContent.SENTENCE));

        chinese.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SentenceOneHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity one = AppLauncher.start(next);
        assertTrue(AppLauncher.visibleTexts(one.getWindow().getDecorView()).contains(OralContent.SENTENCE));
        View oneMarks = find(one.getWindow().getDecorView(), SectionHomeSentenceOneView.class).findViewById(R.id.mark_area_view);
        assertTrue("the sentence's marks have their room", oneMarks.findViewById(R.id.tv_3).getHeight() > 0);
        // its strip 弹幕模式 opens the cards of the sentence's section (在餐桌旁, 010101), as 查看章节 opens it, not 0/0
        TextView strip = find(one.getWindow().getDecorView(), SectionHomeSentenceOneView.class).findViewById(R.id.tv_switch);
        assertEquals(strip.getParent(), AppLauncher.touch(strip));
        AppLauncher.settle(300);
        AppLauncher.phoneFrames();
        Activity cards = AppLauncher.start(Shadows.shadowOf(one).getNextStartedActivity());
        String seq = ((TextView) cards.findViewById(R.id.tv_range)).getText().toString();
        assertTrue(seq, seq.matches("[12]/2（口语句子 1.1.1 At the table）"));
        // The moving list lies below the card's caption, which takes its own tap and opens the section's page
        View caption = cards.findViewById(R.id.barrage_card_view).findViewById(R.id.rl_caption);
        int[] captionAt = new int[2], listAt = new int[2];
        caption.getLocationOnScreen(captionAt);
        ((View) caption.getParent()).findViewById(R.id.rv).getLocationOnScreen(listAt);
        assertTrue("the list lies below the caption", listAt[1] >= captionAt[1] + caption.getHeight());
        assertEquals(caption, AppLauncher.touch(caption));
        AppLauncher.settle(300);
        Intent page = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals("the caption opens its section's page", "010101", page == null ? null : page.getStringExtra(SectionHomeActivity.Param_SectionID));
        // The list's last row, its link, takes its own touch and opens the section's page too
        android.support.v7.widget.RecyclerView rv = ((View) caption.getParent()).findViewById(R.id.rv);
        int last = rv.getAdapter().getItemCount() - 2; // the adapter ends with an empty row
        rv.scrollToPosition(last);
        AppLauncher.settle(0);
        View link = rv.getLayoutManager().findViewByPosition(last).findViewById(R.id.tv_more_bk);
        // the list moves across the screen: the user waits until the link passes by
        int[] at = new int[2];
        link.getLocationInWindow(at);
        for (int i = 0; i < 100 && (at[0] + link.getWidth() / 2 <= 0 || at[0] + link.getWidth() / 2 >= link.getRootView().getWidth()); i++) {
            AppLauncher.settle(100);
            link.getLocationInWindow(at);
        }
        assertEquals(link, AppLauncher.touch(link));
        AppLauncher.settle(300);
        page = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals("the link opens its section's page", SectionHomeActivity.class.getName() + " 010101",
                page == null ? null : page.getComponent().getClassName() + " " + page.getStringExtra(SectionHomeActivity.Param_SectionID));
    }

    /** The oral category screen's rows are as tall as what they show: a category's picture, title and description, a note's text. */
    @Test
    public void oralCategoryRowsAreAsTallAsTheirContent() throws Exception {
        Activity host = AppLauncher.install();
        Activity categories = AppLauncher.start(new Intent(host, com.zalrezo.langpool.ui.language.oral.old.OralCategoryActivity.class));
        View list = categories.findViewById(R.id.oral_category_view).findViewById(R.id.rv);
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            int type = rv.getAdapter().getItemViewType(i);
            View row = AppLauncher.row(rv, i).itemView;
            row.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            if (type == com.zalrezo.langpool.ui.language.oral.old.OralCategoryAdapter.ItemType_Category)
                assertTrue("a category row is as tall as its picture, title and description", row.getHeight()
                        <= row.findViewById(R.id.iv_1).getBottom() + row.findViewById(R.id.tv_1).getHeight() + row.findViewById(R.id.tv_desc_1).getHeight());
            if (type == com.zalrezo.langpool.ui.language.oral.old.OralCategoryAdapter.ItemType_Note)
                assertEquals("a note row is as tall as its text", row.findViewById(R.id.tv_text).getHeight(), row.getHeight());
        }
        // the two-layer screen binds its own list, so 返回's listener is set
        Activity two = AppLauncher.start(new Intent(host, com.zalrezo.langpool.ui.language.oral.old.OralCategoryActivityWithTwoLayer.class).putExtra("category_parent_id", "oral"));
        TextView first = ((android.support.v7.widget.RecyclerView) two.findViewById(R.id.oral_category_view_with_two_layer).findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text);
        assertTrue("the two-layer screen lists the categories under oral, with room", "日常生活".equals(first.getText().toString()) && first.getHeight() > 0);
        AppLauncher.touch(first);
        AppLauncher.settle(300);
        Activity index = AppLauncher.start(Shadows.shadowOf(two).getNextStartedActivity());
        assertTrue("a tap on 日常生活 opens its index, which lists its units", AppLauncher.visibleTexts(index.getWindow().getDecorView()).contains("在餐桌旁 ..."));
        AppLauncher.touch(((android.support.v7.widget.RecyclerView) index.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_caption));
        AppLauncher.settle(300);
        Intent unit = Shadows.shadowOf(index).getNextStartedActivity();
        assertEquals("a tap on 在餐桌旁 opens its unit", "daily0101", unit == null ? null : unit.getStringExtra(OralUnitHomeActivity.Param_Idiom_Unit_ID));
        // The unit shows its dialogue, with room, and its video area loads the unit's served video
        View unitRoot = AppLauncher.start(unit).getWindow().getDecorView();
        for (String line : new String[]{"请把盐递给我。", "Please pass me the salt."})
            assertTrue(line + " has its room", withText(unitRoot, line) != null && withText(unitRoot, line).getHeight() > 0);
        assertTrue("the video area has its room", unitRoot.findViewById(R.id.web_embedded_view).getHeight() > 0);
        View tools = unitRoot.findViewById(R.id.tool_area_view);
        assertTrue("the tool bar has its room at the screen's bottom, below the dialogue", tools.getHeight() > 0
                && tools.getBottom() <= ((View) tools.getParent()).getHeight() && unitRoot.findViewById(R.id.oral_unit_view).getBottom() <= tools.getTop());
        assertServed(unitRoot, "oral-daily0101.mp4");
        // The size control says what it does; at full size (small, normal, full) the caption keeps its room and its way back
        TextView size = tools.findViewById(R.id.tv_third);
        assertTrue("the size control says what it does", "切换视频大小".equals(size.getText().toString()) && size.getHeight() > 0);
        AppLauncher.touch(size);
        AppLauncher.touch(size);
        AppLauncher.settle(300);
        View back = unitRoot.findViewById(R.id.web_mask_view).findViewById(R.id.iv_detail);
        assertTrue("the full-size video's caption has its room and its way back", withText(unitRoot, "At the table").getHeight() > 0 && AppLauncher.touch(back) == back);
        // the index's head row 口语句子集锦 lists the category's sentences
        assertTrue(AppLauncher.visibleTexts(index.getWindow().getDecorView()).contains("口语句子集锦"));
        assertTrue(com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest.tap(index.findViewById(R.id.rv), "口语句子集锦"));
        View sentenceRoot = AppLauncher.start(Shadows.shadowOf(index).getNextStartedActivity()).getWindow().getDecorView();
        List<String> sentences = AppLauncher.visibleTexts(sentenceRoot);
        assertTrue(sentences.toString(), sentences.containsAll(java.util.Arrays.asList("在餐桌旁", "请把盐递给我。", "Please pass me the salt.")));
        // A sentence's tap shows the audio bar, whose lower row is taken by itself, not by the close bar
        AppLauncher.touch(withText(sentenceRoot, "Please pass me the salt."));
        AppLauncher.settle(300);
        for (String control : new String[]{"单句循环播放", "没听懂翻牌子"}) {
            View taken = AppLauncher.touch(withText(sentenceRoot, control));
            while (taken != null && taken.getId() != R.id.audio_bar_bottom) taken = taken.getParent() instanceof View ? (View) taken.getParent() : null;
            assertTrue(control + " is taken by the audio bar", taken != null);
        }
        // the head image lists the hot oral videos, and a row opens its unit, whose 视频 page loads its served video
        AppLauncher.touch(rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_image));
        AppLauncher.settle(300);
        Activity hot = AppLauncher.start(Shadows.shadowOf(categories).getNextStartedActivity());
        assertTrue(AppLauncher.visibleTexts(hot.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("点餐口语", "问路口语")));
        assertTrue(com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest.tap(hot.getWindow().getDecorView(), "问路口语"));
        Activity video = AppLauncher.start(Shadows.shadowOf(hot).getNextStartedActivity());
        AppLauncher.touch(withText(video.getWindow().getDecorView(), "视频"));
        AppLauncher.settle(2000);
        assertServed(video.getWindow().getDecorView(), "oral-hot-way.mp4");
        View caption = withText(video.getWindow().getDecorView(), "视频：问路口语"), bar = caption;
        while (bar != null && bar.getId() != R.id.rl_web_mask_view) bar = (View) bar.getParent();
        assertTrue("the video's caption bar has its room", bar != null && bar.getHeight() > 0 && caption.getHeight() > 0);
        two.findViewById(R.id.rl_finish).performClick();
        assertTrue("返回 closes the two-layer category screen", two.isFinishing());

        // the oral clips' category screen lists the shipped categories; a tapped one becomes the choice that its title names
        Activity clips = AppLauncher.start(new Intent(host, com.zalrezo.langpool.ui.video.VideoCategoryActivity.class));
        View school = find(clips.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class).findViewById(R.id.tv_2);
        assertTrue("校园学习 has its room", "校园学习".equals(((TextView) school).getText().toString()) && school.getHeight() > 0);
        AppLauncher.touch(school);
        AppLauncher.settle(300);
        assertTrue(AppLauncher.visibleTexts(clips.getWindow().getDecorView()).contains("选择口语分类（school）"));
    }

    /** A unit that has no data shows the fallback outline, led by the default image that its opener hands. */
    @Test
    public void aUnitWithoutDataShowsTheFallbackOutline() throws Exception {
        Activity host = AppLauncher.install();
        OralUnitHomeActivity unit = (OralUnitHomeActivity) AppLauncher.start(new Intent(host, OralUnitHomeActivity.class)
                .putExtra(OralUnitHomeActivity.Param_Idiom_Unit_ID, "daily0199").putExtra(OralUnitHomeActivity.Param_Idiom_Category_ID, "daily01")
                .putExtra(OralUnitHomeActivity.Param_Default_Image, "http://127.0.0.1/x.png"));
        assertTrue(AppLauncher.visibleTexts(unit.getWindow().getDecorView()).contains("重点句型/搭配"));
        assertEquals("http://127.0.0.1/x.png", unit.paragraph_list.get(1).getImageurl());
    }

    /** The shown TextView under view whose text is the given one, or null. */
    private static TextView withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A web view under root last loaded the local server's web video of that name, which it serves. */
    private static void assertServed(View root, String name) throws Exception {
        String url = com.zalrezo.langpool.data.common.SettingEntity.loadSettingItem(
                com.zalrezo.langpool.data.common.SettingEntity.settingKeyOfServerAddress("")) + "/myweb/" + name;
        List<String> loaded = new java.util.ArrayList<>();
        collectLoaded(root, loaded);
        assertTrue(url + " in " + loaded, loaded.contains(url) && new java.net.URL(url).openStream().readAllBytes().length > 10240);
    }

    private static void collectLoaded(View view, List<String> urls) {
        if (view instanceof android.webkit.WebView) urls.add(Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        else if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectLoaded(((android.view.ViewGroup) view).getChildAt(i), urls);
    }

    @Test
    public void funPictureCardsShowTheShippedSentencesAndAMarkMovesOn() throws Exception {
        Activity activity = AppLauncher.install();
        MiddleHomeView middle = new MiddleHomeView(activity);
        middle.parent_activity = activity;
        middle.clickLearnByFunPic();
        Activity cards = AppLauncher.start(Shadows.shadowOf(activity).getNextStartedActivity());
        TextView title = cards.findViewById(R.id.tv_range);
        assertEquals("有趣图片学句子（1/2）", title.getText().toString());

        CardSlidePanel panel = cards.findViewById(R.id.card_panel);
        View top = panel.getChildAt(panel.getChildCount() - 1);
        assertTrue(AppLauncher.visibleTexts(top).contains("小猫在睡觉。"));
        assertTrue("the mask over the picture has its room", top.findViewById(R.id.rl_mask_clickable).getHeight() > 0
                && top.findViewById(R.id.my_web_view).getHeight() > 0);
        top.findViewById(R.id.rl_mask_clickable).performClick();
        AppLauncher.settle(300);
        assertTrue(AppLauncher.visibleTexts(top).contains("The kitten is sleeping."));

        // 目录 opens the cards' index
        View index = cards.findViewById(R.id.content_index_view);
        assertEquals(cards.findViewById(R.id.bn_more), AppLauncher.touch(cards.findViewById(R.id.bn_more)));
        AppLauncher.settle(300);
        assertTrue("目录 lists the cards", index.isShown() && AppLauncher.visibleTexts(index).contains("下雨了。"));
        AppLauncher.touch(index.findViewById(R.id.rl_back));
        AppLauncher.settle(0);
        assertFalse("its 返回 hides the index", index.isShown());
        assertTrue("the done area has its room", cards.findViewById(R.id.done_area_view).findViewById(R.id.tv_1).getHeight() > 0);
        cards.findViewById(R.id.done_area_view).findViewById(R.id.tv_1).performClick();
        AppLauncher.settle(500);
        assertEquals("有趣图片学句子（2/2）", title.getText().toString());
        assertTrue(SectionCardView.isSimple("sentence-chn", "小猫在睡觉。"));
    }
}
