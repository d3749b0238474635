package com.zalrezo.langpool.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.update.InstallUpdateEntity;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J09: the middle tab's word test opens the word quiz on its first question with its choices; a wrong
 * choice leaves the answer hidden, the right one shows it, and a swipe up brings the next question.
 */
@RunWith(RobolectricTestRunner.class)
public class WordQuizJobTest {

    @Test
    public void wordTestAsksTheShippedQuestions() throws Exception {
        InstallUpdateEntity.handleInstallDatabase(Robolectric.buildActivity(Activity.class).setup().get(), null);
        AppLauncher.settle(500);
        ExamStatisticView.configExamSubject("4");
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        home.clickNavButton(KiHomeActivity.Fragment_Middle);
        AppLauncher.settle(3000);
        find(home.getWindow().getDecorView(), ExamWordNavigationView.class).clickItem("event-test", "", 0);
        Activity quiz = AppLauncher.start(shadowOf(home).getNextStartedActivity());
        assertEquals(SubjectQAHomeActivity.class, quiz.getClass());

        SPQAEmbeddedView question = find(quiz.getWindow().getDecorView(), SPQAEmbeddedView.class);
        assertEquals("apple 是什么意思？", text(question, R.id.tv_caption));
        assertEquals("苹果", text(question, R.id.tv_text1));
        assertEquals("橙子", text(question, R.id.tv_text2));
        question.findViewById(R.id.rl_item2).performClick();
        assertEquals(View.GONE, question.findViewById(R.id.ll_detail).getVisibility());
        question.findViewById(R.id.rl_item1).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_detail).getVisibility());

        question.slideUpwards();
        AppLauncher.settle(1000);
        assertEquals("orange 是什么意思？", text(question, R.id.tv_caption));
        assertEquals("红色", text(question, R.id.tv_text3));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
