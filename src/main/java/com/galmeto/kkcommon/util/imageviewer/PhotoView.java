/*
 * Shows one image through a matrix. fit() scales it centred into the view and resets the zoom
 * whenever the drawable or the view size changes. Pinching scales the matrix around the fingers'
 * focus, kept between 1x and 3x, and a single-finger drag pans it while zoomed. The matrix, the
 * scale and the last touch point are shared by all three paths.
 */
package com.galmeto.kkcommon.util.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo in the viewer: fitted to the view, zoomed with two fingers (1x to 3x) and moved while
 * zoomed.
 */
public class PhotoView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image, kept within 1 to 3; panning happens only above 1.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the new zoom, then turns it back into the step still allowed. At scale
                // 2.5, a factor of 1.4 would give 3.5, so the target is 3 and the matrix grows by
                // only 1.2.
                float target = Math.max(1f, Math.min(3f, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Shows the bitmap fitted to the view. */
    public void setBitmap(Bitmap bitmap) {
        // setImageBitmap passes through setImageDrawable, so the override below refits the new
        // image.
        setImageBitmap(bitmap);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Before the first layout the width is 0 and nothing happens; onSizeChanged fits again
        // once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // With one finger on a zoomed image the drag pans; the down event only records where it
        // started.
        if (scale > 1f && event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
            // Stops the parent pager from taking the drag as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // When the first of two fingers lifts, the remaining finger is at index 1. Its point is
        // stored so that panning does not jump when it resumes.
        int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(keep);
        lastY = event.getY(keep);
        // Claims the event while a pinch is in progress so that later pointers keep arriving here.
        return super.onTouchEvent(event) || scaleDetector.isInProgress();
    }
}
