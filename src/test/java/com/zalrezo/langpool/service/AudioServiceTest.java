/*
 * Checks that AudioService plays a local file and reports its duration and position. The test
 * writes a small file at the audio path and gives ShadowMediaPlayer its 10-second duration. It
 * then starts the service with MP3_URL and binds it by sending a Message whose obj is the
 * AudioInterface callback. It expects the duration to be reported without playback starting. After
 * play and upPlayPosition, one simulated second of the main looper must bring a position update.
 */
package com.zalrezo.langpool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.zalrezo.langpool.Interface.AudioInterface;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The audio service plays a local mp3 through MyMediaPlay, as the subject screen starts, binds and plays it. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    @Test
    public void localFilePlaysAndReportsItsPosition() throws Exception {
        // pathOfAudio returns the folder, so the file name is appended again.
        String path = SPDataBase.pathOfAudio("ee", "hello.mp3") + "hello.mp3";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        // MediaInfo(10000, 0) means a 10,000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // ui[1] starts at -1, so a position that is never reported fails the check.
        final int[] ui = {0, -1};

        Intent intent = new Intent(MyApplication.getContext(), AudioService.class).putExtra(AudioService.MP3_URL, path);
        AudioService service = Robolectric.buildService(AudioService.class, intent).create().startCommand(0, 1).get();
        Message message = Message.obtain();
        message.obj = new AudioInterface() {
            @Override public void initAudioUI(int duration) { ui[0] = duration; }
            @Override public void upUI(int position, boolean isOver) { ui[1] = position; }
        };
        new Messenger(service.onBind(intent)).send(message);
        ShadowLooper.idleMainLooper();
        assertEquals(10000, ui[0]);
        assertFalse(service.myMediaPlay.isPlay());

        service.myMediaPlay.play();
        service.upPlayPosition();
        // Advances the main looper clock by 1000 ms so queued position updates run. At least 500
        // ms leaves slack for when playback started.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(service.myMediaPlay.isPlay());
        // The message shows the reported position if the check fails.
        assertTrue(String.valueOf(ui[1]), ui[1] >= 500);
    }
}
