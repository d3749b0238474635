package com.zalrezo.langpool.ui.language.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.word.WordHomeViewByOnePage;
import com.zalrezo.langpool.ui.video.SPWebMultiActivity;

import static com.zalrezo.langpool.AppLauncher.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The middle tab's word page loads its list (word-group row, viewed-families row, more-articles row,
 * one article row per word article) and the rows open their screens.
 */
@RunWith(RobolectricTestRunner.class)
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
}
