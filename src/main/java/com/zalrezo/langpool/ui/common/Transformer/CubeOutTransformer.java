/*
 * Rotates each ViewPager page 45 degrees per page of offset about its outer vertical edge, so
 * neighbouring pages turn like cube faces.
 */
package com.zalrezo.langpool.ui.common.Transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(45f * position);
    }
}
