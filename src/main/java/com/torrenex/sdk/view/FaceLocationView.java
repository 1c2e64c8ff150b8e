/*
 * Draws a detected face over the camera preview as green corner brackets around a rect and a cross
 * at each of two points, scaled from frame to view coordinates. setSample must supply the frame
 * size and orientation first, or onDraw draws nothing. updateLocation copies each detection into
 * the view's own objects and requests a redraw. onDraw maps those objects through Utils.rotateRect
 * and rotatePoint before scaling them.
 */
package com.torrenex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torrenex.sdk.util.Utils;

public class FaceLocationView extends View {
    private static final int STROKE_WIDTH = 3;

    /**
     * Frame size and orientation from setSample; a null size disables drawing.
     */
    private int orientation;
    private Camera.Size size;

    /**
     * Owned copies of the latest detection. An empty rect, or a point with a coordinate of 0 or
     * less, is skipped, and all three start out that way.
     */
    private Rect rect;
    private Point left;
    private Point right;

    private Paint paint;

    /**
     * Bracket arm length and cross half-length in pixels, from 25 dp and 10 dp; e.g. 75 and 30 at
     * density 3.
     */
    private float rectPX;
    private float pointPX;

    public FaceLocationView(Context context) {
        super(context);
        init();
    }

    public FaceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceLocationView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rect = new Rect();
        left = new Point();
        right = new Point();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH * 2);

        rectPX = dp2px(25);
        pointPX = dp2px(10);
    }

    public void setSample(Camera.Size size, int orientation) {
        this.size = size;
        this.orientation = orientation;
    }

    /**
     * Redraws only when the rect or either point changed; values are copied, so callers may reuse
     * their objects.
     */
    public void updateLocation(Rect rect, Point left, Point right) {
        if (!rect.equals(this.rect) ||
                !left.equals(this.left) ||
                !right.equals(this.right)
        ) {
            this.rect.set(rect);
            this.left.set(left.x, left.y);
            this.right.set(right.x, right.y);

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (size != null) {
            // Divides by the frame's swapped sides, height across and width down, matching the 270
            // mapping. E.g. a 1080x1440 view over a 640x480 frame scales both axes by 2.25.
            float wRate = getWidth() * 1f / size.height;
            float hRate = getHeight() * 1f / size.width;

            if (!rect.isEmpty()) {
                Rect rotRect = Utils.rotateRect(rect, size, orientation);
                float rectLeft = rotRect.left * wRate;
                float rectRight = rotRect.right * wRate;
                float rectTop = rotRect.top * hRate;
                float rectBottom = rotRect.bottom * hRate;

                // 左上角
                canvas.drawLine(rectLeft, rectTop,
                        rectLeft + rectPX, rectTop, paint);
                // Each vertical arm starts 2 px past the corner so it overlaps the horizontal
                // stroke there.
                canvas.drawLine(rectLeft, rectTop - 2.0f,
                        rectLeft, rectTop + rectPX, paint);
                // 右上角
                canvas.drawLine(rectRight, rectTop,
                        rectRight - rectPX, rectTop, paint);
                canvas.drawLine(rectRight, rectTop - 2.0f,
                        rectRight, rectTop + rectPX, paint);

                // 左下角
                canvas.drawLine(rectLeft, rectBottom,
                        rectLeft + rectPX, rectBottom, paint);
                canvas.drawLine(rectLeft, rectBottom + 2.0f,
                        rectLeft, rectBottom - rectPX, paint);
                // 右下角
                canvas.drawLine(rectRight, rectBottom,
                        rectRight - rectPX, rectBottom, paint);
                canvas.drawLine(rectRight, rectBottom + 2.0f,
                        rectRight, rectBottom - rectPX, paint);
            }

            if (left.x > 0 && left.y > 0) {
                Point rotLeft = Utils.rotatePoint(left, size, orientation);
                float x = rotLeft.x * wRate;
                float y = rotLeft.y * hRate;
                // Two lines, each 2 * pointPX long, crossing at the scaled point.
                canvas.drawLine(x - pointPX, y, x + pointPX, y, paint);
                canvas.drawLine(x, y - pointPX, x, y + pointPX, paint);
            }
            if (right.x > 0 && right.y > 0) {
                Point rotRight = Utils.rotatePoint(right, size, orientation);
                float x = rotRight.x * wRate;
                float y = rotRight.y * hRate;
                canvas.drawLine(x - pointPX, y, x + pointPX, y, paint);
                canvas.drawLine(x, y - pointPX, x, y + pointPX, paint);
            }
        }
    }

    /**
     * Scales dp by the display density and truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()
        );
    }
}
