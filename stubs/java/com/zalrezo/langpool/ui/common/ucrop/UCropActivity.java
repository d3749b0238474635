// Stand-in for the uCrop library's crop screen (see the class comment).
package com.zalrezo.langpool.ui.common.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop screen: decodes the source picture, centre-crops it to
 * the aspect ratio, scales it down to the max size, writes it as JPEG to the destination and
 * returns RESULT_OK with the output Uri (RESULT_CANCELED when that fails).
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratio_x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratio_y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int max_x = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int max_y = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap bitmap = decode(source, max_x, max_y);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (ratio_x > 0 && ratio_y > 0) {
                if (width * ratio_y > height * ratio_x) {
                    width = Math.round(height * ratio_x / ratio_y);
                } else {
                    height = Math.round(width * ratio_y / ratio_x);
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                        (bitmap.getHeight() - height) / 2, width, height);
            }

            float scale = 1;
            if (max_x > 0 && max_y > 0) {
                scale = Math.min(1, Math.min((float) max_x / width, (float) max_y / height));
            }
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }

            OutputStream out = getContentResolver().openOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();

            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Decodes with the largest power-of-two subsampling that keeps both sides at or above the
    // max size.
    private Bitmap decode(Uri source, int max_x, int max_y) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        options.inSampleSize = 1;
        if (max_x > 0 && max_y > 0) {
            while (options.outWidth / (options.inSampleSize * 2) >= max_x
                    && options.outHeight / (options.inSampleSize * 2) >= max_y) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(source);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new Exception("cannot decode " + source);
        }
        return bitmap;
    }
}
