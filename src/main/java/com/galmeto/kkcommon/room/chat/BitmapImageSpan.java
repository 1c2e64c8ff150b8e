/*
 * Draws a bitmap inline with text, sized so the line is as tall as the image. It is vertically
 * centred in that line. getSize sets the line metrics from the drawable's bounds and the paint's
 * font height, and draw centres the image in whatever line box the layout then gives it.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class BitmapImageSpan extends ImageSpan {

    public BitmapImageSpan(BitmapDrawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect d = getDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = d.bottom - d.top;

            // Splits the drawable height around the baseline, offset by a quarter of the font
            // height. For example, a 40 px image with a 20 px font gives top 15 and bottom 25, so
            // ascent becomes -25 and descent 15, which together span the full 40 px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The advance width is the bounds' right edge, so bounds are expected to start at x = 0.
        return d.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // center the drawable vertically within the line
        int translateY = bottom - top - b.getBounds().bottom;
        // Half the spare line height goes above the image. For example, a 50 px line and a 40 px
        // image start drawing 5 px below the line top.
        translateY = (translateY) / 2;
        canvas.translate(x, top + translateY);
        b.draw(canvas);
        canvas.restore();
    }
}
