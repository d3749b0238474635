/*
 * Tests the record screen, SPRecordHomeActivity. One test reaches it from the oral group view on
 * the home's middle tab with RECORD_AUDIO granted. It records through about two seconds of looper
 * time, finds the saved recording among the screen's rows, and checks that a tap plays that file.
 * Two other tests deliver a permission denial and check that both the tv_record and tv_login
 * controls show the refusal toast instead of recording. The intent helper opens the screen
 * directly with an example sentence, bypassing the oral tab.
 */
package com.zalrezo.langpool.ui.language.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.content.OralContent;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.language.oral.OralLearnByGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An English sentence of the oral middle tab opens the record screen with the sentence on top; it asks
 * for the microphone, with it the record button starts and stops a timed recording, saved under the
 * own-recording row's path, and a tap on that row plays it back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    /**
     * Used by both denial tests, which do not need the oral tab's path to the screen.
     */
    private static Intent intent() {
        return new Intent(MyApplication.getContext(), SPRecordHomeActivity.class).putExtra("example", "How are you?");
    }

    @Test
    @Config(shadows = AppLauncher.FrameAlignedAudioRecord.class, qualifiers = "w411dp-h891dp")
    public void englishSentenceOfTheOralTabIsRecordedAndPlayedBack() throws Exception {
        KiHomeActivity home = AppLauncher.middleTab("oral");
        OralLearnByGroupView group = AppLauncher.find(home.getWindow().getDecorView(), OralLearnByGroupView.class);
        // The answer must be shown before tv_1 is clicked; that click's started intent is the one
        // the record screen is built from below.
        group.findViewById(R.id.rl_show_answer).performClick();
        AppLauncher.settle(300);
        group.findViewById(R.id.tv_1).performClick();

        // Granted before the activity is built, so the permission is already held when setup runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(SPRecordHomeActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        AppLauncher.settle(2000);
        assertEquals(OralContent.ENGLISH, ((TextView) activity.findViewById(R.id.tv_top)).getText().toString());
        TextView record = activity.findViewById(R.id.tv_record);
        assertEquals("点一下开始录音", record.getText().toString());
        assertTrue(record.getWidth() > 0);

        record.performClick();
        // 2100 ms of main-looper time is advanced and the timer is expected to read 已录音1秒; a
        // different delay would change that expected count.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("点一下结束录音", record.getText().toString());
        assertEquals("已录音1秒", ((TextView) activity.findViewById(R.id.tv_timer)).getText().toString());

        // A second click stops the recording, restoring the start caption and hiding rl_timer.
        record.performClick();
        assertEquals("点一下开始录音", record.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_timer).getVisibility());
        AppLauncher.settle(500);

        // the own-recording row holds the recording's path, and a tap on it plays that file
        List<ParagraphBean> rows = ((SPRecordHomeView) activity.findViewById(R.id.record_home_view)).paragraph_list;
        // The search starts from the last row and moves back to the first one whose audio file
        // name ends in .arpcm; checkNull guards a null name, and if no row matches, own goes below
        // zero and get fails the test.
        int own = rows.size() - 1;
        while (!SPStringUtil.checkNull(rows.get(own).getAudioFileName()).endsWith(".arpcm")) own--;
        // Path and name are joined as stored, so the stored path must end with its separator for
        // the file check to find the file.
        String path = rows.get(own).getAudioFilePath() + rows.get(own).getAudioFileName();
        // The file must exist and hold more than 44 bytes; a missing file has length 0.
        assertTrue(path, new File(path).length() > 44);
        // The media info is registered before the tap so the shadow player knows this path, with a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created from here on is collected; the last one in the list is the one
        // created by the tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The adapter position equals the list index own, so the tap goes to the own-recording row
        // found above.
        AppLauncher.row(activity.findViewById(R.id.rv), own).itemView.findViewById(R.id.tv_text_1).performClick();
        AppLauncher.settle(500);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(path), Shadows.shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        View bar = activity.findViewById(R.id.audio_bar_bottom);
        assertTrue("the audio bar has its room", bar.isShown() && bar.getHeight() > 0);
    }

    @Test
    public void deniedPermissionBlocksRecording() {
        // Built without a grant, the screen at setup requests RECORD_AUDIO as its only permission.
        SPRecordHomeActivity activity = Robolectric.buildActivity(SPRecordHomeActivity.class, intent()).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The denial is delivered directly with request code 1, and the record click after it must
        // give the refusal toast.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ((TextView) activity.findViewById(R.id.tv_record)).performClick();
        assertEquals("没有获得录音权限，无法录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionBlocksTheStartButton() {
        SPRecordHomeActivity activity = Robolectric.buildActivity(SPRecordHomeActivity.class, intent()).setup().get();
        // The same denial route is used here, but the refusal is checked on the tv_login control
        // instead of tv_record.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ((TextView) activity.findViewById(R.id.tv_login)).performClick();
        assertEquals("没有获得录音权限，无法录音", ShadowToast.getTextOfLatestToast());
    }
}
