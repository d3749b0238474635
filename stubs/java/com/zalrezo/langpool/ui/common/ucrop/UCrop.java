// Stand-in for the uCrop image-crop library, which no registry serves (see the class comment).
package com.zalrezo.langpool.ui.common.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the uCrop image-crop library (served by no registry; the app calls it under this
 * package): the builder the app uses, started for REQUEST_CROP. UCropActivity does the crop with
 * no editing screen.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.zalrezo.langpool.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.zalrezo.langpool.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.zalrezo.langpool.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.zalrezo.langpool.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.zalrezo.langpool.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.zalrezo.langpool.ucrop.MaxSizeY";

    private Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withAspectRatio(int x, int y) {
        return withAspectRatio((float) x, (float) y);
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
