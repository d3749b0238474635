package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;

import static com.zalrezo.langpool.AppLauncher.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * J20: the storage screen from the mine tab clears the downloaded audio and the recordings after the
 * user confirms; the full-data update button is not offered to a non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageJobTest {

    @Test
    public void confirmedClearDeletesAudioAndRecordings() throws Exception {
        File audio = write(SPDataBase.pathOfAudio("ee", "hello.mp3") + "hello.mp3");
        File record = write(SPDataBase.pathOfAudioRecordFilePath("ccee", "hello.arpcm") + "hello.arpcm");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineHomeView.clickStorage(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StorageHomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity storage = Robolectric.buildActivity(StorageHomeActivity.class, intent).setup().get();
        AppLauncher.settle(1000);
        RecyclerView.ViewHolder manage = row(storage.findViewById(R.id.rv_list), 1);
        assertEquals(View.GONE, manage.itemView.findViewById(R.id.rl_update).getVisibility());

        manage.itemView.findViewById(R.id.tv_delete).performClick();
        View alert = storage.findViewById(R.id.alert_home_view);
        assertTrue(AppLauncher.visibleTexts(alert).contains("确定要清空缓存吗"));
        assertTrue(audio.exists() && record.exists());
        alert.findViewById(R.id.rl_ok).performClick();

        assertFalse(audio.exists());
        assertFalse(record.exists());
    }

    private static File write(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        return new File(path);
    }
}
