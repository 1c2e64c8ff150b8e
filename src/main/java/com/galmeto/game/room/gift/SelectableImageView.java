/*
 * An ImageView that can draw an outline over its whole clip area to mark the chosen gift.
 * setGiftSelected changes the flag and redraws only when the value actually changes, and onDraw
 * paints the outline on top of the image.
 */
package com.galmeto.game.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

public class SelectableImageView extends ImageView {
    private boolean selected;

    private Paint paint = new Paint();
    /**
     * Computed once when the class loads, from the scaleFactor at that moment.
     */
    private static final int strokeWidth = (int) (3 * AppStorage.scaleFactor);
    private static final int strokeColor = Color.parseColor("#fe7939");

    public SelectableImageView(Context context) {
        super(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // Doubled because a stroke is centered on the rectangle's edge and its outer half falls
        // outside the clip bounds, which leaves strokeWidth visible inside the view.
        paint.setStrokeWidth(strokeWidth * 2);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setGiftSelected(boolean select) {
        LogUtils2.verbose("SelectableImageView", "this = " + this + " ,setGiftSelected:" + select + "::mSelected=" + selected);
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (selected) {
            canvas.drawRect(canvas.getClipBounds(), paint);
        }
    }
}
