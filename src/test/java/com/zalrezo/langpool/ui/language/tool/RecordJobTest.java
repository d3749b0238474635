package com.zalrezo.langpool.ui.language.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J16: the record screen asks for the microphone; with it, the record button starts and stops a timed recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    private static Intent intent() {
        return new Intent(MyApplication.getContext(), SPRecordHomeActivity.class).putExtra("example", "How are you?");
    }

    /** Robolectric's AudioRecord gives a minimum buffer of 22050 bytes for any 16-bit input, which the stereo frame size (4) rejects. */
    @Implements(AudioRecord.class)
    public static class FrameAlignedAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return sampleRate;
        }
    }

    @Test
    @Config(shadows = FrameAlignedAudioRecord.class)
    public void recordButtonRecordsWithThePermission() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(SPRecordHomeActivity.class, intent()).setup().get();
        TextView record = activity.findViewById(R.id.tv_record);

        record.performClick();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("点一下结束录音", record.getText().toString());
        assertEquals("已录音1秒", ((TextView) activity.findViewById(R.id.tv_timer)).getText().toString());

        record.performClick();
        assertEquals("点一下开始录音", record.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_timer).getVisibility());
    }

    @Test
    public void deniedPermissionBlocksRecording() {
        SPRecordHomeActivity activity = Robolectric.buildActivity(SPRecordHomeActivity.class, intent()).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ((TextView) activity.findViewById(R.id.tv_record)).performClick();
        assertEquals("没有获得录音权限，无法录音", ShadowToast.getTextOfLatestToast());
    }
}
