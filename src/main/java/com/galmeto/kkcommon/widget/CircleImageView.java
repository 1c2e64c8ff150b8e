/*
 * Draws an ImageView as a disc in three layers: an optional grey background disc at full radius,
 * then the picture clipped to a circle inset by the border width, then a border ring on top. Each
 * setter stores its value and calls invalidate, so the next draw uses it.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn as a circle, with an optional border ring and background disc.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border thickness in pixels; it both shrinks the picture's clip circle and sets the stroke
     * width.
     */
    private int borderWidth;
    private boolean drawBackground = true;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        backgroundPaint.setColor(Color.LTGRAY);
    }

    /** Whether a grey disc is drawn under the picture. */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side; a 200x120 view gives a radius of 60, centred at (100,
        // 60).
        float radius = Math.min(cx, cy);
        if (drawBackground) {
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        clip.reset();
        // Clamped at 0 so that a border wider than the radius does not produce a negative radius.
        clip.addCircle(cx, cy, Math.max(0, radius - borderWidth), Path.Direction.CW);
        // Saving before clipping and restoring afterwards limits the clip to the picture, so the
        // border below draws unclipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // A stroke is centred on its path. With radius 50 and border 4 the ring is drawn at 48
            // and covers 46 to 50, which meets the picture's clip edge at 46.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
