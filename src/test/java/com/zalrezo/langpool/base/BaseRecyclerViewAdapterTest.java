/*
 * Builds a SubjectAdapter over two subjects and adds two foot TextViews. It lays the adapter out
 * in a two-column grid as the content of a bare activity. The test then checks that the children
 * are the two subject rows followed by the foot views, in the order addFootView received them.
 */
package com.zalrezo.langpool.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrezo.langpool.adapter.SubjectAdapter;
import com.zalrezo.langpool.bean.SubjectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The foot views added to a subject list follow its rows, in the order they were added. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {

    @Test
    public void footViewsFollowTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        List<SubjectBean> list = new ArrayList<>();
        list.add(subject("语法"));
        list.add(subject("词汇"));
        SubjectAdapter adapter = new SubjectAdapter(activity, list);
        TextView loading = text(activity, "正在加载");
        TextView end = text(activity, "没有更多了");
        adapter.addFootView(loading);
        adapter.addFootView(end);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Idling the main looper lets the pending layout pass run, so the RecyclerView has
        // children to count.
        ShadowLooper.idleMainLooper();

        // Two subject rows plus two foot views give four children.
        assertEquals(4, rv.getChildCount());
        assertEquals("语法", ((TextView) rv.getChildAt(0).findViewById(com.zalrezo.langpool.R.id.tv_subject)).getText().toString());
        // The foot views are placed as the very objects passed in, at positions 2 and 3 after the
        // rows.
        assertSame(loading, rv.getChildAt(2));
        assertSame(end, rv.getChildAt(3));
    }

    private static SubjectBean subject(String title) {
        SubjectBean bean = new SubjectBean();
        bean.title = title;
        bean.fee = "0";
        return bean;
    }

    private static TextView text(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }
}
