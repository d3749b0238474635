/*
 * Drives a ParagraphAreaView placed in a bare Robolectric activity. Each test builds
 * ParagraphBeans by type and text, passes them to updateUI, and gets each row's
 * ParagraphViewHolder through the view's own RecyclerView adapter to read what the row shows. The
 * first test also lays the list out to check row heights. It then clicks each row's tap target and
 * reads the Intent the activity was asked to start from its Robolectric shadow. parent_activity is
 * set to that same activity, so the shadow sees the starts.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.mine.CourseMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Not-member, web-item and voice-search rows show their bean's text and forward their taps. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphAreaRowsTest {

    @Test
    public void rowsShowTheirTextAndForwardTaps() throws Exception {
        // setup() takes the activity through create, start and resume, so the view added below
        // sits in a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParagraphAreaView area = new ParagraphAreaView(activity);
        area.parent_activity = activity;
        // Attaching the area as content view is what lets the later layout pass give its
        // RecyclerView real sizes.
        activity.setContentView(area);

        List<ParagraphBean> list = new ArrayList<>();
        // One bean per row type; the web and voice beans also carry the extra that their tap is
        // expected to put into the started Intent.
        list.add(bean("not-member", "会员专属内容"));
        ParagraphBean web = bean("web-item", "讲解视频");
        web.setWeburl("https://example.org/video");
        list.add(web);
        ParagraphBean voice = bean("voice-search", "语音搜索");
        voice.setSearch("hello");
        list.add(voice);
        area.updateUI(list);

        // Rows come from the adapter rather than from the laid-out list, so these checks hold
        // before any layout pass.
        assertTrue(AppLauncher.visibleTexts(row(area, 0).itemView).contains("会员专属内容"));
        assertTrue(AppLauncher.visibleTexts(row(area, 1).itemView).contains("讲解视频"));
        assertTrue(AppLauncher.visibleTexts(row(area, 2).itemView).contains("语音搜索"));
        // laid out, each row is as tall as what it shows: all three on the first screen
        AppLauncher.settle(0);
        // All three rows become children of the RecyclerView only if the screen fits them, which
        // is why each row must stay short.
        assertEquals(3, area.rv.getChildCount());
        // Zero height would mean the row shows nothing; 200 px or more would mean one row takes
        // far more room than its text needs.
        for (int c = 0; c < 3; c++) assertTrue("row " + c + " has room", area.rv.getChildAt(c).getHeight() > 0 && area.rv.getChildAt(c).getHeight() < 200);

        // Each row type has a different tap target (rl_join, rl_item, rl_text). Each click must
        // start exactly one activity, since next() takes started Intents in order.
        row(area, 0).rl_join.performClick();
        assertEquals(CourseMoreActivity.class.getName(), next(activity).getComponent().getClassName());
        row(area, 1).rl_item.performClick();
        assertEquals("https://example.org/video", next(activity).getStringExtra("weburl"));
        row(area, 2).rl_text.performClick();
        assertEquals("hello", next(activity).getStringExtra("search"));
    }

    /** A text row whose text carries its format after the "##" marker shows the text alone. */
    @Test
    public void textRowShowsItsTextWithoutItsFormat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParagraphAreaView area = new ParagraphAreaView(activity);
        area.parent_activity = activity;
        activity.setContentView(area);

        List<ParagraphBean> list = new ArrayList<>();
        // The part after "##" names a format; the check needs the plain sentence shown and no "##"
        // anywhere in the row.
        list.add(bean("text", "She walks to school every day.##bigfont"));
        area.updateUI(list);

        List<String> texts = AppLauncher.visibleTexts(row(area, 0).itemView);
        // Passing texts.toString() as the message prints every visible text when the check fails.
        assertTrue(texts.toString(), texts.contains("She walks to school every day.") && !texts.toString().contains("##"));
    }

    private static ParagraphBean bean(String type, String text) {
        ParagraphBean bean = new ParagraphBean();
        bean.setType(type);
        bean.setText(text);
        return bean;
    }

    /** Creates and binds the row through the view's own adapter, as the RecyclerView does when it scrolls there. */
    private static ParagraphViewHolder row(ParagraphAreaView area, int position) {
        // The cast holds only while the adapter creates a ParagraphViewHolder for every row type
        // used in these tests.
        return (ParagraphViewHolder) AppLauncher.row(area.rv, position);
    }

    private static Intent next(Activity activity) {
        // Removes and returns the oldest started Intent not yet taken, so calls must follow the
        // order of the clicks.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
