package com.zalrezo.langpool.ui.common.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** J15: a word's dictionary button opens the web page viewer on the Bing dictionary page for that word. */
@RunWith(RobolectricTestRunner.class)
public class WebDictJobTest {

    @Test
    public void dictButtonLoadsTheDictionaryPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParagraphAreaView area = new ParagraphAreaView(activity);
        area.parent_activity = activity;

        area.onClickWebDict("look up");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SPWebOneActivity.class.getName(), intent.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(SPWebOneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView view = web.findViewById(R.id.android_web_view);
        assertEquals("http://cn.bing.com/dict/look+up", Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
