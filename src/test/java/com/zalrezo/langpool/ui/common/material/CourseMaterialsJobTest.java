package com.zalrezo.langpool.ui.common.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.update.InstallUpdateEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J12: the course materials home lists the shipped units by category, and a unit tapped there
 * opens with its text. The home is opened with the extras its openers give it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseMaterialsJobTest {

    @Test
    public void unitTappedOnTheMaterialsHomeOpensWithItsText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstallUpdateEntity.handleInstallDatabase(activity, null);
        AppLauncher.settle(500);
        SPViewUtil.openMaterialHomeActivityByMulti(activity, "chinese-english", "expand");
        Activity home = AppLauncher.start(shadowOf(activity).getNextStartedActivity());

        List<View> rows = rows(home.getWindow().getDecorView());
        assertEquals("[时态入门, 一般现在时, 现在进行时]", AppLauncher.visibleTexts(rows.get(1)).toString());
        assertEquals("[日常会话, 问路, 点餐]", AppLauncher.visibleTexts(rows.get(2)).toString());
        rows.get(1).findViewById(R.id.rl_2).performClick();
        Intent toUnit = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialUnitActivity.class.getName(), toUnit.getComponent().getClassName());

        Activity unit = AppLauncher.start(toUnit);
        List<String> texts = new ArrayList<>();
        for (View row : rows(unit.getWindow().getDecorView())) texts.addAll(AppLauncher.visibleTexts(row));
        assertTrue(texts.toString(), texts.contains("现在进行时") && texts.contains("I am reading a book now."));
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
