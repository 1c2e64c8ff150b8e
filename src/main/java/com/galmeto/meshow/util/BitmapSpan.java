/*
 * Image span that draws its bitmap vertically centered in its line of text: getSize reserves the
 * room in the line metrics and draw places the image in it.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class BitmapSpan extends ImageSpan {

	public BitmapSpan(Activity context, Bitmap b) {
		super(context, b);
	}

	/**
	 * Width is the drawable's right bound. When fm is given, ascent and descent are set so the
	 * line spans the drawable's height around a point fontHeight/4 above the baseline. For
	 * example, a 40px image with a 20px font gives top 15 and bottom 25, so ascent is -25 and
	 * descent is 15.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

		this.paint = paint;
		this.text = text;
		this.start = start;
		this.end = end;
		this.fontMetrics = fm;

		// 一定要记得 size ，绘制上去的 bitmap 才会有大小
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			//fontHeight 是字体高度
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right;

	}

	/**
	 * Shifts the drawable down by half the spare line height, centering it between top and bottom:
	 * with top 0, bottom 60 and a 40px drawable, transY is (60 - 0 - 40) / 2 + 0 = 10.
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

		Drawable b = getDrawable();
		canvas.save();

		int transY = bottom - top - b.getBounds().bottom;

		transY = transY / 2 + top;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	private Paint paint;

	private CharSequence text;

	private int start;

	private int end;

	private Paint.FontMetricsInt fontMetrics;
}
