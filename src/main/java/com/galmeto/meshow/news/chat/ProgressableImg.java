/*
 * ImageView that shows progress by darkening its top part with a half-transparent black rectangle.
 * setProgress stores a percentage and redraws when the value is between 0 and 100. layout records
 * the view's size, and onDraw covers the height not yet done, so 100 shows no overlay and 0 covers
 * the whole view.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

public class ProgressableImg extends ImageView
{
	private static float density = 0;
	private static final String TAG = ProgressableImg.class.getSimpleName();
	private static final int overlayColor = Color.parseColor("#80000000");
	private Paint paint = new Paint();
	/**
	 * Captured in layout(). Both are zero until the first layout, so nothing is covered before
	 * then.
	 */
	private float viewWidth, viewHeight;
	
	private double progress = 100;
	public ProgressableImg(Context context)
	{
		super(context);
		init();
	}

	public ProgressableImg(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// Skipped in the layout editor. The sizes are still zero during construction, so density
		// is always replaced with the display metrics here.
		if(!isInEditMode())
		{
		    density = AppStorage.scaleFactor;
	        // setOverlayColor
	        paint.setColor(overlayColor);
	        if (density == 0 || viewWidth == 0 || viewHeight == 0) {
	            density = getResources().getDisplayMetrics().density;
	        }
		}
		
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	@Override
	public void layout(int l, int t, int r, int b)
	{
		super.layout(l, t, r, b);
		LogUtils2.verbose(TAG, "layout:" + getWidth() + " x " + getHeight());
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
	void setProgress(int p)
	{
	    // Values outside 0–100 are stored but trigger no redraw.
	    if (progress != p) {
	        progress = p;
	        if (progress >= 0 && progress <= 100) {
	            postInvalidate();
	        }
	    }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw overlaying
		canvas.drawRect(0, 0, viewWidth, viewHeight-(int)(viewHeight * progress / 100), paint);
	}
}
