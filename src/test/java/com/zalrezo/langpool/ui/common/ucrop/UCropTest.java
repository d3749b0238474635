/*
 * Runs the user icon flow in MainActivityOld, starting from the user info click. The popup's
 * camera item starts a capture Intent for result, and the test writes a 400x300 PNG to that
 * Intent's EXTRA_OUTPUT uri and feeds RESULT_OK back. It then builds UCropActivity from the crop
 * Intent the main activity starts next and hands its result back to main. Native graphics mode
 * makes bitmaps really encode and decode, so the crop file's type and size can be read from disk.
 */
package com.zalrezo.langpool.ui.common.ucrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.myview.CircleImageView;
import com.zalrezo.langpool.ui.language.MainActivityOld;
import com.zalrezo.langpool.ui.mine.MineFragment;
import com.zalrezo.langpool.utils.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A photo taken for the user icon is cropped by UCrop to a 120x120 JPEG, which becomes the icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCropTest {

    @Test
    public void aPhotoForTheUserIconIsCroppedToA120SquareJpeg() throws Exception {
        UserBean user = new UserBean();
        user.uid = "7";
        MyUtil.setUserBean(user);
        // Saved before MainActivityOld is built; the cast below relies on fl_main then holding a
        // MineFragment.
        SettingEntity.saveSettingItem("chinese-english", "book", "app_top_fragment", "3");
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().get();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);

        mine.getView().findViewById(R.id.ll_user_info).performClick();
        // The popup is reached as the application's latest popup window, so no other popup may
        // open after the click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_camera).performClick();
        // Taking the capture Intent removes it from the queue; the crop Intent is the next one
        // queued once the result arrives.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // A 400x300 source is not square, so a 120x120 output shows the crop both cuts and scales.
        writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 400, 300);
        // The result Intent is empty, so the photo reaches the crop only through the file written
        // at EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // By the end of setup() the crop activity has already set its result, which the next line
        // checks.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        shadowOf(main).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outMimeType, outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(UCrop.getOutput(cropped.getResultIntent()).getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(120, options.outWidth);
        assertEquals(120, options.outHeight);
        CircleImageView icon = mine.getView().findViewById(R.id.usericon);
        assertNotNull(icon.getDrawable());
        // A 120-wide bitmap shows the icon holds the cropped pixels, not the 400-wide photo.
        assertEquals(120, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    private static void writePhoto(Uri uri, int width, int height) throws Exception {
        File file = new File(uri.getPath());
        // The capture uri's directory may not exist yet; FileOutputStream can't create missing
        // parent directories.
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The photo is written as PNG, so a JPEG output proves the crop re-encodes it.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
