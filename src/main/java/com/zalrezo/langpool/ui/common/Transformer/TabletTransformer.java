/*
 * Tilts each ViewPager page by up to 30 degrees and shifts it sideways to keep its edge in place.
 * transformPage picks the angle, and getOffsetXForRotation measures the shift by projecting a
 * corner through a Camera rotation, reusing one Matrix, Camera and point array on every call.
 */
package com.zalrezo.langpool.ui.common.Transformer;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;

public class TabletTransformer implements ViewPager.PageTransformer {
    private final Matrix OFFSET_MATRIX = new Matrix();
    private final Camera OFFSET_CAMERA = new Camera();
    private final float[] OFFSET_TEMP_FLOAT = new float[2];

    @Override
    public void transformPage(View view, float position) {
        // The angle grows with distance and opposes the side: position -1 gives 30 and position
        // 0.5 gives -15.
        final float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);

        view.setTranslationX(getOffsetXForRotation(rotation, view.getWidth(), view.getHeight()));
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setRotationY(rotation);
    }

    protected final float getOffsetXForRotation(float degrees, int width, int height) {
        OFFSET_MATRIX.reset();
        OFFSET_CAMERA.save();
        OFFSET_CAMERA.rotateY(Math.abs(degrees));
        OFFSET_CAMERA.getMatrix(OFFSET_MATRIX);
        OFFSET_CAMERA.restore();

        OFFSET_MATRIX.preTranslate(-width * 0.5f, -height * 0.5f);
        OFFSET_MATRIX.postTranslate(width * 0.5f, height * 0.5f);
        OFFSET_TEMP_FLOAT[0] = width;
        OFFSET_TEMP_FLOAT[1] = height;
        OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT);
        // This is the distance the corner moved, signed to follow degrees.
        return (width - OFFSET_TEMP_FLOAT[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }
}
