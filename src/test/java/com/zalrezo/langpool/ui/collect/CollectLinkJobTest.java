/*
 * Drives the link-collect screen end to end under Robolectric. A clipboard text with a URL among
 * other words is pasted, and the row shows that URL with the title the shadowed web view reports.
 * A second tap collects the link. The screen is started from a plain host activity through
 * SPViewUtil's opener, and that intent is replayed into a built CollectLinkActivity. The checks
 * then read the saved link file and the subject setting.
 */
package com.zalrezo.langpool.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import static com.zalrezo.langpool.AppLauncher.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A link copied elsewhere is pasted, titled by its page and collected into the local link file.
 * The screen is opened with the app's opener, as SubjectArticleView.clickAction does; no tap reaches
 * that action (its rl_action is hidden and has no listener).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectLinkJobTest {

    @Test
    @Config(shadows = AppLauncher.TitledWebView.class)
    public void pastedLinkIsCollectedWithItsPageTitle() throws Exception {
        // Registers the page title the shadowed web view hands back for this URL; the titled row's
        // et_text is expected to carry it.
        AppLauncher.TitledWebView.titles.put("http://www.example.com/a.html", "Example page");
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the URL part of this mixed text should reach the row, as the tv_text check below
        // shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看这个 http://www.example.com/a.html"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openCollectPasteActivity(host, "chinese-englishhome", "英语");
        // The host's next started intent is built into the collect screen, so the screen gets the
        // subject extras the opener set.
        Activity collect = Robolectric.buildActivity(CollectLinkActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        AppLauncher.settle(500);
        RecyclerView rows = collect.findViewById(R.id.collect_paste_view).findViewById(R.id.rv);

        RecyclerView.ViewHolder paste = row(rows, 0);
        assertEquals("粘贴链接", ((TextView) paste.itemView.findViewById(R.id.tv_action)).getText().toString());
        paste.itemView.findViewById(R.id.rl_action).performClick();
        AppLauncher.settle(500);
        // Row 0 is fetched again after the paste, so the checks read the row as rebound.
        RecyclerView.ViewHolder titled = row(rows, 0);
        assertEquals("http://www.example.com/a.html", ((TextView) titled.itemView.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Example page", ((TextView) titled.itemView.findViewById(R.id.et_text)).getText().toString());
        assertEquals("收藏链接", ((TextView) titled.itemView.findViewById(R.id.tv_action)).getText().toString());

        titled.itemView.findViewById(R.id.rl_action).performClick();
        AppLauncher.settle(500);
        assertTrue(collect.isFinishing());
        // Collecting finishes the screen with RESULT_OK rather than leaving it open.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(collect).getResultCode());
        List<OutlineBean> links = CollectLinkView.readCollectLinkMapFromFile().get("profile-list");
        assertEquals(1, links.size());
        assertEquals("Example page", links.get(0).getCaption());
        // The stored URL carries the appended " #@webie" marker, so a check against the bare URL
        // would fail.
        assertEquals("http://www.example.com/a.html #@webie", links.get(0).getWeburl());
        assertEquals("chinese-englishhome", links.get(0).getSubjectkey());
        assertTrue(SettingEntity.loadSubjectByHavingLinkCollect().contains("chinese-englishhome"));
    }
}
