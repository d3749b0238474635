package com.zalrezo.langpool.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.localserver.ServerContentBuilder;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.ki.SubjectSwitchJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tab 2's questions open: one without choices shows its answer on 显示答案; a subject switched to
 * on tab 2 lists there its quiz, which the server holds, and a wrong and a right choice show their results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuizListJobTest {

    @Test
    public void subjectSwitchedOnTab2ListsItsQuiz() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        AppLauncher.settle(3000);
        home.findViewById(R.id.tv_2).performClick();
        AppLauncher.settle(3000);
        View list = AppLauncher.find(home.findViewById(R.id.rl_2), SubjectPictureListView.class);
        for (int id : new int[]{R.id.rl_title, R.id.rl_subject_list, R.id.rl_more, R.id.rv})
            assertTrue("the title, the subject switch, 筛选 and the list have their room", SubjectSwitchJobTest.own(list, id).getHeight() > 0);
        // 筛选 shows the filter rows, each with its word, which a finger's tap leaves to its row
        SubjectSwitchJobTest.own(list, R.id.rl_more).performClick();
        View review = SubjectSwitchJobTest.own(list, R.id.ll_review), all = review.findViewById(R.id.rl_option_all);
        assertEquals(java.util.Arrays.asList("全部", "不会", "模糊", "会", "已掌握"), AppLauncher.visibleTexts(review));
        assertEquals(all, AppLauncher.touch(((android.view.ViewGroup) all).getChildAt(1)));
        SubjectSwitchJobTest.own(list, R.id.rl_more).performClick();

        // a question without choices shows 显示答案, and its answer once tapped
        assertTrue(SubjectSwitchJobTest.tap(home.findViewById(R.id.rl_2), "怎样记单词"));
        Activity plain = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        // the quiz item screen opens without the filter rows (is_show_nav false), so its question is what shows
        assertFalse("no filter rows on the quiz item screen", plain.findViewById(R.id.ll_review).isShown());
        View showAnswer = plain.findViewById(R.id.rl_show_answer);
        assertTrue("显示答案 has its room", showAnswer.getHeight() > 0);
        plain.findViewById(R.id.tv_show_answer).performClick();
        AppLauncher.settle(300);
        View answer = plain.findViewById(R.id.ll_detail);
        assertTrue("the answer has its room", answer.findViewById(R.id.tv_1).getHeight() > 0
                && AppLauncher.visibleTexts(answer).contains("按家族记单词"));
        // marked 不会 with its own button, the screen's 筛选 → 不会 rebuilds the list: the item shows its question and marks
        AppLauncher.touch(plain.findViewById(R.id.rl_1_bk));
        // a swipe up that starts on the question text (a drag past the body's scroll slop) moves to the next item; down comes back
        AppLauncher.finger(plain.findViewById(R.id.tv_caption), 0, -2f, 0);
        AppLauncher.settle(1000);
        assertTrue("a swipe up on the question moves on", AppLauncher.visibleTexts(plain.getWindow().getDecorView()).contains("怎样练听力"));
        AppLauncher.finger(plain.findViewById(R.id.tv_caption), 0, 2f, 0);
        AppLauncher.settle(1000);
        plain.findViewById(R.id.rl_more).performClick();
        AppLauncher.touch(plain.findViewById(R.id.rl_option_focus));
        AppLauncher.settle(1000);
        assertTrue("不会 keeps 怎样记单词 with its mark buttons", AppLauncher.visibleTexts(plain.getWindow().getDecorView()).contains("怎样记单词")
                && plain.findViewById(R.id.rl_1_bk).getHeight() > 0);

        home.findViewById(R.id.rl_2).findViewById(R.id.rl_subject_list).performClick();
        AppLauncher.settle(500);
        assertTrue(SubjectSwitchJobTest.tap(home.findViewById(R.id.pop_subject_switch_view), "旅游英语"));
        AppLauncher.settle(3000);
        String quiz = SubjectSwitchJobTest.texts(home.findViewById(R.id.rl_2));
        assertTrue(quiz, quiz.contains("meeting") && quiz.contains("ticket"));
        assertTrue("the travel quiz list has its room", SubjectSwitchJobTest.own(list, R.id.rv).getHeight() > 0);
        assertTrue(SubjectSwitchJobTest.tap(home.findViewById(R.id.rl_2), "meeting"));
        Activity question = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        assertFalse("no filter rows on the travel quiz item screen", question.findViewById(R.id.ll_review).isShown());
        assertTrue(AppLauncher.visibleTexts(question.getWindow().getDecorView()).contains(ServerContentBuilder.QA_CAPTION));
        assertTrue("the D choice has its room", question.findViewById(R.id.rl_item4).getHeight() > 0);
        // a wrong and then the right choice: every choice shows its result and its count
        question.findViewById(R.id.rl_item2).performClick();
        question.findViewById(R.id.rl_item1).performClick();
        AppLauncher.settle(1000);
        for (int id : new int[]{R.id.rl_item3, R.id.rl_item4, R.id.iv_icon4, R.id.tv_suffix1, R.id.tv_suffix4})
            assertTrue(question.getResources().getResourceEntryName(id) + " has its room", question.findViewById(id).getHeight() > 0);
        // 查看图片 shows the picture over the question with its counter below it
        question.findViewById(R.id.tv_link0).performClick();
        AppLauncher.settle(1000);
        View counter = question.findViewById(R.id.rl_web_pic_desc);
        assertTrue("the picture and its counter have their room", counter.isShown() && counter.getHeight() > 0
                && question.findViewById(R.id.web_pic).getHeight() > 0 && AppLauncher.visibleTexts(counter).contains("1/1"));
        // the picture's own 更多 takes its tap and opens 用浏览器打开 over the picture, which stays
        View more = question.findViewById(R.id.web_pic).findViewById(R.id.rl_more);
        assertEquals(more, AppLauncher.touch(more));
        AppLauncher.settle(300);
        assertTrue(question.findViewById(R.id.web_pic).findViewById(R.id.tv_op).isShown() && counter.isShown());
    }

    @Test
    public void answerPictureWaitsForShowAnswer() throws Exception {
        AppLauncher.install();
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        com.zalrezo.langpool.bean.OutlineBean item = new com.zalrezo.langpool.bean.OutlineBean();
        item.setId("p1=2024-01-02=qa==苹果是什么颜色");
        item.setCaption("苹果是什么颜色");
        item.setText("红色");
        item.setImageurl("http://www.example.com/red-apple.png");
        com.zalrezo.langpool.ui.common.SPViewUtil.openQADetailActivity(home, new java.util.ArrayList<>(java.util.Arrays.asList(item)), 0, "chinese-englishhome", "chinese-englishhome");
        Activity question = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        AppLauncher.settle(1000);
        assertFalse("the answer's picture waits for 显示答案", question.findViewById(R.id.rl_below_picture).isShown());
        question.findViewById(R.id.tv_show_answer).performClick();
        AppLauncher.settle(300);
        assertTrue("显示答案 shows the answer's picture", question.findViewById(R.id.rl_below_picture).isShown());
    }
}
