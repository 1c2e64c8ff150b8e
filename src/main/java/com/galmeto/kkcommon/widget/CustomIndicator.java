/*
 * Draws a row of page dots centred in the view. setCount and setCurrentPosition store their value
 * and redraw. The dot at the current index is opaque white and the others are half-transparent
 * white. Sizes are fixed in dp: a 3 dp radius and 10 dp between centres.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a picture carousel: one per page, the current one highlighted.
 */
public class CustomIndicator extends View {

    private int count;
    /**
     * Not range-checked; a value outside 0 to count-1 leaves every dot dim.
     */
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomIndicator(Context context) {
        super(context);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCurrentPosition(int position) {
        this.current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages nothing is drawn.
        if (count <= 0) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        float r = 3 * d;
        float gap = 10 * d;
        // Centres the row. With width 200 px, density 2 and 3 dots, the gap is 20, so start = (200
        // - 40) / 2 = 80 and the dots sit at 80, 100 and 120.
        float start = (getWidth() - (count - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
