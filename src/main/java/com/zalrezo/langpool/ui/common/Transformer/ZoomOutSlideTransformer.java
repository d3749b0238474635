/*
 * Shrinks and fades ViewPager pages as they slide away from the centre, and nudges them toward the
 * centre to fill the gap that scaling leaves.
 */
package com.zalrezo.langpool.ui.common.Transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private final float MIN_SCALE = 0.85f;
    private final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {

        // Pages farther than one page away keep their last transform.
        if (position >= -1 && position <= 1)
        {
            float h = view.getHeight();
            float w = view.getWidth();

            // The scale has a floor of 0.85: position 0.1 gives 0.9, and 0.5 gives 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            float vertMargin = h * (1 - scaleFactor) / 2;
            float horzMargin = w * (1 - scaleFactor) / 2;
            view.setPivotY(h * 0.5f);
            view.setPivotX(w * 0.5f);


            if (position < 0)
            {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else
            {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Maps scale 0.85..1 to alpha 0.5..1, so scale 0.9 gives about 0.67.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        }
    }
}
