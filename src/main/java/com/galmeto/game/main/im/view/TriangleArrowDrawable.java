/*
 * Drawable that rebuilds a three-point path from its current bounds on every draw and fills it
 * with an anti-aliased paint, so the arrow follows any size set by setBounds.
 */
package com.galmeto.game.main.im.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Filled triangle that fills its bounds and points to the given side (a Gravity value: TOP,
 * BOTTOM, LEFT or RIGHT), e.g. the arrow under a bubble menu.
 */
public class TriangleArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gravity;

    public TriangleArrowDrawable(int color, int gravity) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.gravity = gravity;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        // With bounds (0,0)-(20,10) and TOP, the points are (0,10), (20,10) and (10,0): the base
        // lies on the side opposite the gravity and the tip sits on the centre line.
        switch (gravity) {
            case Gravity.TOP:
                path.moveTo(b.left, b.bottom);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.centerX(), b.top);
                break;
            case Gravity.LEFT:
                path.moveTo(b.right, b.top);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.left, b.centerY());
                break;
            case Gravity.RIGHT:
                path.moveTo(b.left, b.top);
                path.lineTo(b.left, b.bottom);
                path.lineTo(b.right, b.centerY());
                break;
            case Gravity.BOTTOM:
            // Any other value, including combined flags such as TOP|LEFT, draws the BOTTOM arrow.
            default:
                path.moveTo(b.left, b.top);
                path.lineTo(b.right, b.top);
                path.lineTo(b.centerX(), b.bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the triangle stay transparent and the edges are
        // anti-aliased.
        return PixelFormat.TRANSLUCENT;
    }
}
