/*
 * Stateless static helpers for image views.
 */
package com.galmeto.kkcommon.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Small helpers for image views.
 */
public class ImageUtil {

    /** Shows the view's picture in grey. */
    public static void setGrayscale(ImageView view) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        // Saturation 0 turns every pixel into its grey value; the new filter replaces any color
        // filter the view already had.
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }
}
