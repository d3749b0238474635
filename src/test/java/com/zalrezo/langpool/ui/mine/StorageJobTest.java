/*
 * Checks the storage screen reached from the mine tab, together with the data-update and
 * chapter-deletion screens. A test writes small audio and recording files to the paths from
 * SPDataBase, opens the storage screen through MineHomeView, confirms the clear in its in-view
 * alert, and expects both files to be gone. Other tests build screens directly with Robolectric
 * controllers: one pauses and resumes the storage screen, two open the update screen through
 * SPViewUtil, and one starts the deletion screen once for each type extra. Assertions check the
 * captions and also that controls have room on the screen.
 */
package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.download.DeleteChapterActivity;
import com.zalrezo.langpool.ui.common.download.DownloadHomeActivityByOne;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.oral.SentenceReviewJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The storage screen from the mine tab clears the downloaded audio and the recordings after the
 * user confirms; the full-data update button is not offered to a non-member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StorageJobTest {

    @Test
    public void confirmedClearDeletesAudioAndRecordings() throws Exception {
        // The file name is appended to the path the helper returns, so the test checks exactly
        // these two files.
        File audio = write(SPDataBase.pathOfAudio("ee", "hello.mp3") + "hello.mp3");
        File record = write(SPDataBase.pathOfAudioRecordFilePath("ccee", "hello.arpcm") + "hello.arpcm");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineHomeView.clickStorage(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StorageHomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity storage = Robolectric.buildActivity(StorageHomeActivity.class, intent).setup().get();
        // The 1000 ms settle lets the list lay out, because findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        AppLauncher.settle(1000);
        // Adapter position 1 holds the manage row with the update and clear controls.
        RecyclerView.ViewHolder manage = ((RecyclerView) storage.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1);
        // No user is set in this test, so the update row stays GONE.
        assertEquals(View.GONE, manage.itemView.findViewById(R.id.rl_update).getVisibility());
        TextView clear = manage.itemView.findViewById(R.id.tv_delete);
        assertTrue("the clear control is shown with its caption", clear.getWidth() > 0 && clear.getHeight() > 0
                && clear.getText().toString().equals("清空缓存"));
        int[] on = new int[2];
        clear.getLocationInWindow(on);
        // The clear control's bottom must be within the decor view's height, so it is visible
        // without scrolling.
        assertTrue("清空缓存 is on the storage screen's first screen", on[1] + clear.getHeight() <= storage.getWindow().getDecorView().getHeight());

        clear.performClick();
        AppLauncher.settle(0);
        View alert = storage.findViewById(R.id.alert_home_view);
        assertTrue(AppLauncher.visibleTexts(alert).containsAll(java.util.Arrays.asList("确定要清空缓存吗", "确定", "取消")));
        int[] at = new int[2];
        alert.getLocationInWindow(at);
        assertTrue("the confirmation is on the screen", alert.getHeight() > 0 && at[1] + alert.getHeight() <= storage.getWindow().getDecorView().getHeight()
                && alert.findViewById(R.id.rl_ok).getHeight() > 0 && alert.findViewById(R.id.rl_cancel).getHeight() > 0);
        // Both files must still exist here, so the first click only asks for confirmation and does
        // not clear anything.
        assertTrue(audio.exists() && record.exists());
        alert.findViewById(R.id.rl_ok).performClick();

        // These checks follow the OK click with no settle, so the deletion must be finished by the
        // time the click returns.
        assertFalse(audio.exists());
        assertFalse(record.exists());

        // the mine tab's row that opens the storage screen holds its caption inside its tap area
        AppLauncher.install();
        KiHomeActivity home = Robolectric.buildActivity(KiHomeActivity.class).setup().get();
        home.clickNavButton(KiHomeActivity.Fragment_4);
        AppLauncher.settle(2000);
        View row = SettingsJobTest.mineRow(home, "清理App缓存");
        assertTrue("清理App缓存's tap area holds it", SentenceReviewJobTest.tapAreaHolds(row, "清理App缓存"));
        row.findViewById(R.id.rl_item).performClick();
        assertEquals(StorageHomeActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leftWhileCountingShowsTheStorageOnReturn() throws Exception {
        // The screen is created, started and resumed, and then paused before its counting can
        // finish.
        ActivityController<StorageHomeActivity> storage = Robolectric.buildActivity(StorageHomeActivity.class).create().start().resume();
        storage.pause();
        AppLauncher.settle(500);
        storage.resume();
        AppLauncher.settle(1000);
        // After resuming, the list must be visible again rather than left hidden by the
        // interrupted count.
        assertEquals(View.VISIBLE, storage.get().findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void fullUpdateOffersItsCaptionedStart() throws Exception {
        // as the storage screen opens it for a member
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host lets openDownloadAllKiZip start the update screen, whose intent is read back
        // from the host's shadow.
        SPViewUtil.openDownloadAllKiZip(host);
        Activity update = Robolectric.buildActivity(DownloadHomeActivityByOne.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        TextView start = update.findViewById(R.id.tv_start);
        assertTrue("the start row shows its caption with room", start.getText().toString().equals("开始") && start.getHeight() > 0);
    }

    @Test
    public void backWhileTheUpdateDownloadsAsksFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openDownloadAllKiZip(host);
        Activity update = Robolectric.buildActivity(DownloadHomeActivityByOne.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // Starting the download first is what makes the later back press ask for confirmation
        // instead of closing.
        update.findViewById(R.id.rl_start).performClick();
        update.findViewById(R.id.rl_back).performClick();
        // The screen must stay open, and the confirmation text is read from the latest dialog's
        // tv_text.
        assertFalse("返回 keeps the running download until the user says so", update.isFinishing());
        assertEquals("报告！目前正在下载数据包，是否继续下载！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void chapterDeletionScreensShowTheirTitles() {
        // Each pair gives the extra key that picks the screen type and the title expected for it.
        // The extra value is always "Y".
        String[][] cases = {{DeleteChapterActivity.Param_Book_Type, "开关宝典所有分类的下载情况"},
                {DeleteChapterActivity.Param_Idiom_Type, "生活口语所有分类的下载情况"}};
        for (String[] c : cases) {
            Activity screen = Robolectric.buildActivity(DeleteChapterActivity.class, new Intent().putExtra(c[0], "Y")).setup().get();
            assertEquals(c[1], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    private static File write(String path) throws IOException {
        // try-with-resources closes the stream before the File is returned, so the bytes are on
        // disk when the test checks that the file exists.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A fixed ten-byte body, so that each file is non-empty.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        return new File(path);
    }
}
