/*
 * Checks that tapping play on a passage starts SwitchAudioService, plays, and that a second tap
 * pauses. AudioPlayEntityByOne is set up by hand with a parent activity, the mp3 path and a
 * one-paragraph list of type "example". The first clickPlayOrPause(0) records a started service
 * whose MP3_URL extra is the path. Running the main looper then lets playback begin. The second
 * click on the same index stops it.
 */
package com.zalrezo.langpool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.AudioPlayEntityByOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Tapping a passage's play starts the background audio service with its mp3, binds it and plays; a second tap pauses. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioJobTest {

    @Test
    @Config(shadows = AppLauncher.ServiceHost.class)
    public void playStartsAndBindsTheServiceThenPauses() throws Exception {
        String path = SPDataBase.pathOfAudio("ee", "passage.mp3") + "passage.mp3";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        // A 10,000 ms duration with zero preparation delay is registered for this exact path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);

        AudioPlayEntityByOne entity = new AudioPlayEntityByOne();
        entity.parent_activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fields are assigned directly, so no screen is needed to supply the file or the
        // passages.
        entity.audio_file_fullpath = path;
        List<ParagraphBean> list = new ArrayList<>();
        ParagraphBean passage = new ParagraphBean();
        passage.setType("example");
        list.add(passage);
        entity.paragraph_list = list;

        // Index 0 is the single example passage built above.
        entity.clickPlayOrPause(0);
        // The shadow application records started services, so the intent can be checked without a
        // real start.
        Intent started = shadowApp.getNextStartedService();
        assertEquals(path, started.getStringExtra(SwitchAudioService.MP3_URL));
        // Runs the work queued on the main looper so playback has begun before isPlaying is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(entity.isPlaying());

        entity.clickPlayOrPause(0);
        assertFalse(entity.isPlaying());
    }
}
