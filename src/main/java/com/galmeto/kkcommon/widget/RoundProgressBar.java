/*
 * Draws a progress ring over the view's background, starting at the top and running clockwise.
 * setProgress and the colour setter use postInvalidate, so they may be called off the main thread,
 * such as from the thread animateProgress starts for ProgressAnimator.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring drawn over the view's background; progress runs from 0 to max.
 */
public class RoundProgressBar extends View {

    int progress;
    int max = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xff, 0x84, 0x00));
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /** Colour of the progress ring. */
    public void setCricleProgressColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    /**
     * Runs the ring over steps steps in durationSec seconds on a worker thread, upwards from 0
     * or downwards from steps.
     */
    public void animateProgress(int steps, int durationSec, boolean increasing) {
        // max is set before the thread starts, so onDraw scales progress against the same step
        // count.
        max = steps;
        new Thread(new ProgressAnimator(this, increasing, steps, durationSec)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the ring's outer edge isn't cut off at the view
        // bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Progress is clamped to 0..max. For example, 25 of 100 sweeps 360 × 25 / 100 = 90 degrees
        // from -90, which is the top.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, max)) / max, false, paint);
    }
}
