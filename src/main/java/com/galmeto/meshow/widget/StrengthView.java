/*
 * One rounded bar of a strength meter, with bounds of 22 by 5 dp and a 1 dp corner radius.
 * setStrength maps the level to a colour on the paint and invalidates, and onDraw fills the bar
 * with whatever colour the paint holds. In edit mode no resources or paint are set up, so drawing
 * and setStrength do nothing there.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

public class StrengthView extends View {

	private int cornerRadius;
	private int inactiveColor;
	private int lowColor;
	private int midColor;
	private int highColor;
	private int barWidth;
	private int barHeight;
	private Paint paint;
	private int currentColor;
	private RectF bounds;

	public StrengthView(Context context) {
		this(context, null);
	}

	public StrengthView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public StrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		if (!isInEditMode()) {
			inactiveColor = getResources().getColor(R.color.kk_d8d8d8);
			lowColor = getResources().getColor(R.color.kk_ff6262);
			midColor = getResources().getColor(R.color.kk_ff8400);
			// High and middle share one colour, so levels 1 and 2 draw the same.
			highColor = midColor;
			currentColor = inactiveColor;
			barWidth = CommonUtils.dpToPx(getContext(), 22);
			barHeight = CommonUtils.dpToPx(getContext(), 5);
			cornerRadius = CommonUtils.dpToPx(getContext(), 1);

			// The bounds start at the origin, so the bar fills the view's top-left area at the bar
			// size.
			bounds = new RectF(0, 0, barWidth, barHeight);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(currentColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY);
		int measuredHeight = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		}
	}

	public void setStrength(final byte strength) {
		if (!isInEditMode()) {
			// Any value outside -1 to 2 keeps this default, the same inactive colour as -1.
			int color = inactiveColor;
			switch (strength) {
				case 0:
					color = lowColor;
					break;
				case 1:
					color = midColor;
					break;
				case 2:
					color = highColor;
					break;
				case -1:
					color = inactiveColor;
					break;
			}
			paint.setColor(color);
			// invalidate makes onDraw repaint with the new paint colour.
			invalidate();
		}
	}
}
