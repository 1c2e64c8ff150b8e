package com.galmeto.bangim.app.common.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.view.Gravity;

/**
 * A filled triangle pointing toward the given gravity (START, TOP, END or BOTTOM), drawn in the
 * paint color over a transparent background.
 */
public class TriangleDrawable extends ColorDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backgroundColor;
    private final int gravity;
    private Path path;
    /**
     * Creates a new <code>TriangleDrawable</code> with the specified
     * color.
     *
     * @param color The color of the drawable as a packed int
     */
    public TriangleDrawable(@ColorInt int color, int gravity) {
        this.gravity = gravity;
        // The background is always fully transparent, so only the triangle is visible.
        this.backgroundColor = 0x00000000;
        paint.setColor(color);
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    /**
     * Synchronized because draw may rebuild the path lazily while a bounds change replaces it.
     */
    private synchronized void updatePath(Rect bounds){
        path = new Path();
        // Any other gravity leaves the path empty, so nothing is drawn.
        switch (gravity){
            case Gravity.START:
                path.moveTo(bounds.width(),bounds.height());
                path.lineTo(0, bounds.height()/2);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                break;
            case Gravity.TOP:
                path.moveTo(0, bounds.height());
                // The apex sits at the top centre, e.g. bounds 20x10 give points (0,10), (10,0),
                // (20,10).
                path.lineTo(bounds.width()/2, 0);
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                break;
            case Gravity.END:
                path.moveTo(0,0);
                path.lineTo(bounds.width(), bounds.height()/2);
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                break;
            case Gravity.BOTTOM:
                path.moveTo(0, 0);
                path.lineTo(bounds.width()/2, bounds.height());
                path.lineTo(bounds.width(), 0);
                path.lineTo(0,0);
                break;
        }



        path.close(); // Close the triangle
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // The path is built on first draw if bounds were never changed.
        if (path == null) {
            updatePath(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Specifies the alpha channel of this color.
     *
     * @param alpha The new alpha channel, between 0 and 255.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Sets the color of this drawable.
     *
     * @param color A color value as a packed int
     */
    @Override
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Returns the pixel format implied by the paint's color and color filter.
     *
     * @return the opacity as a {@link PixelFormat} constant
     */
    @Override
    public int getOpacity() {
        // Any color filter makes the result unpredictable, so translucent is reported.
        if (paint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }

        // The top byte is the alpha, e.g. 0xCC000000 gives 204, which is translucent.
        switch (paint.getColor() >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.TRANSLUCENT;
    }
}
