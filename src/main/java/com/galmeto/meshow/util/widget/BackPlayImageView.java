/*
 * Turns the image by redrawing it rotated: a repeating ValueAnimator drives progress from 0 to 1
 * every TURN_DURATION milliseconds, and onDraw turns progress into degrees. startPlay creates the
 * animator once and starts it if it is idle. stopPlay and detaching from the window cancel it.
 */
package com.galmeto.meshow.util.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The round image of the room that keeps playing in the background: while it plays, the image
 * turns like a record, one turn every few seconds.
 */
public class BackPlayImageView extends ImageView {

    private static final long TURN_DURATION = 6000L;

    /** Part of a full turn, 0 to 1, set by BackPlayAnimatorListener. */
    float progress;

    private ValueAnimator animator;

    public BackPlayImageView(Context context) {
        super(context);
    }

    public BackPlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        // Built lazily and then reused, so repeated startPlay calls never add a second update
        // listener.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TURN_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new BackPlayAnimatorListener(this));
        }
        // Skipping an animator that has already started keeps a second startPlay from restarting
        // the turn at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopPlay() {
        if (animator != null) {
            animator.cancel();
        }
        // Resetting and redrawing brings the image to rest upright.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Example: progress 0.25 gives 90 degrees about the centre; with linear timing over 6000
        // ms the turn is a steady 60 degrees per second.
        canvas.rotate(progress * 360f, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restoring keeps the rotation from affecting later drawing on the same canvas.
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelled so the animator stops running once the view is off the window; a later
            // startPlay can start it again.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
