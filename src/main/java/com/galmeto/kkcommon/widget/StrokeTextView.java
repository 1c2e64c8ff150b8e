/*
 * Outlines TextView text by drawing it twice in one onDraw. The first pass draws a 4 px dark grey
 * stroke; the second fills the text in its own colour or, after setColors, in a vertical gradient.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a dark outline and a vertical colour gradient (the combo counter).
 */
public class StrokeTextView extends TextView {

    private int startColor;
    private int endColor;
    private boolean gradient;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the text from startColor at the top to endColor at the bottom. */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.gradient = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The text colour is saved because the outline pass swaps it for dark grey and the fill
        // pass must put it back.
        int color = getCurrentTextColor();
        // Clearing the shader keeps the outline from being painted with the gradient left on the
        // shared paint by the previous frame.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        setTextColor(0xff333333);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        setTextColor(color);
        if (gradient) {
            // The gradient spans y = 0 to the view height and clamps beyond it, so the fill runs
            // from startColor at the top to endColor at the bottom.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
