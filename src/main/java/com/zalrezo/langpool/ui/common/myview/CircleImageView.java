/*
 * Each draw turns the current drawable into a bitmap, kept until another drawable is set, then
 * scales it so its shorter side matches the view's shorter side and centres it. The bitmap is
 * painted through a shader as a filled circle, so the parts outside the circle are cut off.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle (head images): the picture is centre-cropped into the largest
 * circle that fits the view.
 */
public class CircleImageView extends ImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix shader_matrix = new Matrix();
    private Drawable drawable_shown;
    private Bitmap bitmap_shown;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;

        // Compared by identity, so only setting a different drawable object converts again;
        // redraws reuse bitmap_shown.
        if (drawable != drawable_shown) {
            drawable_shown = drawable;
            bitmap_shown = toBitmap(drawable);
        }
        if (bitmap_shown == null)
            return;

        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x300 view and a 400x800 bitmap give size 200 and scale 0.5; the scaled
        // 200x400 bitmap is shifted by (0, -50) and a circle of radius 100 is drawn at (100, 150).
        float scale = size / Math.min(bitmap_shown.getWidth(), bitmap_shown.getHeight());
        shader_matrix.setScale(scale, scale);
        shader_matrix.postTranslate((getWidth() - bitmap_shown.getWidth() * scale) / 2,
                (getHeight() - bitmap_shown.getHeight() * scale) / 2);

        BitmapShader shader = new BitmapShader(bitmap_shown, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shader_matrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size are rendered at the view size, which onDraw has
        // already checked is not zero.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
