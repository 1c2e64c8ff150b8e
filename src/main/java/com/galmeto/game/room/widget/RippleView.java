/*
 * Draws RING_COUNT concentric rings whose radius and fade follow a phase that advances a little on
 * every onDraw, so the spreading speed follows how often the view is redrawn. Attaching posts
 * refreshTask on handler and detaching removes it.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice input ripple: rings that spread from the center and fade out. setRingWidthPer (the
 * speech volume, 0..1) sets how thick the rings are; RippleRefreshTask redraws once per
 * frameInterval while the view is attached.
 */
public class RippleView extends View {

    private static final int RING_COUNT = 3;
    private static final float SPEED = 0.02f;

    final RippleHandler handler = new RippleHandler(this);
    long frameInterval = 40;

    private final Runnable refreshTask = new RippleRefreshTask(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ringWidthPer;
    private float phase;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    /**
     * Ring thickness as a share of the radius, clamped to 0..1.
     */
    public void setRingWidthPer(float per) {
        ringWidthPer = Math.max(0f, Math.min(1f, per));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from queuing the task twice.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= 0) {
            return;
        }
        // Each draw adds SPEED, so a full cycle takes 50 draws; a zero-size view returns above
        // without advancing.
        phase = (phase + SPEED) % 1f;
        // Thickness is up to a fifth of the radius: radius 100 at per 0.5 gives 10 px, and per 0
        // still draws 1 px.
        float stroke = Math.max(1f, maxRadius * 0.2f * ringWidthPer);
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings sit a third of a cycle apart: phase 0.9 puts them at 0.9, 0.23 and 0.57 of the
            // radius, with alpha falling as they grow (25, 195, 110).
            float f = (phase + (float) i / RING_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1f - f)));
            canvas.drawCircle(cx, cy, maxRadius * f, paint);
        }
    }
}
