package com.zalrezo.langpool.ui.language.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.language.word.WordHomeViewByOnePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** J06: learning the exam's high-frequency words opens the first of them in depth, with its shipped meaning. */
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
    }
}
